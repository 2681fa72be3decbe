/*
 * Handles barcode scan results for ImportLogDetailActivity by examining only the first barcode; a
 * URL opens UrlInterceptorFragment as a dialog carrying the view model's import context.
 */
package com.nortator.fapiaohezi.email.import_log

import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.mlkit.vision.barcode.common.Barcode
import app.dialog.fpToast
import app.dialog.hideLoading
import app.email.urlintercept.UrlInterceptorFragment

class RecognizeQrCodeCallback(private val activity: ImportLogDetailActivity) : (List<Barcode>) -> Unit {
    // 取第一个识别结果：是有效链接时交给链接处理界面，否则隐藏 loading 并提示
    override fun invoke(barcodes: List<Barcode>) {
        val barcode = barcodes.firstOrNull()
        // An empty list or a missing value becomes an empty string, which fails the URL check and
        // takes the else branch.
        val data = barcode?.value() ?: ""
        Log.d("dev_code", "recognizeQRCode: $data")
        val flag = RegexUtils.isURL(data)
        if (flag) {
            // The email and other-import ids may be null, the dialog appears on whichever activity
            // is on top, and loading stays visible in this branch.
            UrlInterceptorFragment.newInstance(data, activity.viewModel.importMethod(), activity.viewModel.emailDetail()?.email?.id, activity.viewModel.otherImportLogDetail()?.other_import_log?.id)
                .showAsDialog(ActivityUtils.getTopActivity())
        } else {
            hideLoading(activity)
            fpToast("未识别到有效二维码")
        }
    }
}
