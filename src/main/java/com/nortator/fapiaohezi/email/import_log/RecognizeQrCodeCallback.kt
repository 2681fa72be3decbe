package com.nortator.fapiaohezi.email.import_log

import android.util.Log
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.y_2
import qrcode.Barcode
import app.dialog.fpToast
import app.dialog.hideLoading
import app.email.urlintercept.UrlInterceptorFragment

class RecognizeQrCodeCallback(private val activity: ImportLogDetailActivity) : (List<Barcode>) -> Unit {
    // 取第一个识别结果：是有效链接时交给链接处理界面，否则隐藏 loading 并提示
    override fun invoke(barcodes: List<Barcode>) {
        val barcode = barcodes.firstOrNull()
        val data = barcode?.value() ?: ""
        Log.d("dev_code", "recognizeQRCode: $data")
        val flag = y_2.b(data)
        if (flag) {
            UrlInterceptorFragment.newInstance(data, activity.viewModel.importMethod(), activity.viewModel.emailDetail()?.email?.id, activity.viewModel.otherImportLogDetail()?.other_import_log?.id)
                .showAsDialog(a_2.d())
        } else {
            hideLoading(activity)
            fpToast("未识别到有效二维码")
        }
    }
}
