/*
 * Decides how selected invoices are exported as original files. If exactly one invoice is
 * selected, the zip export dialog opens directly. Otherwise the request first goes through a VIP
 * interceptor chain. Either way, the same export modes and invoice list reach the dialog
 * unchanged, on the second path through ExportProgressAction.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.InvoiceMode
import app.login.LoginInterceptorChain
import androidx.compose.ui.text.AnnotatedString
import app.zipfile.ZipFileDialog

class ExportModeHandler(
    private val selectedFapiaos: List<FapiaoBean>,
    private val activity: MainActivity
) : (List<InvoiceMode>, List<FapiaoBean>) -> Unit {
    override fun invoke(fileExportModes: List<InvoiceMode>, fapiaoBeans: List<FapiaoBean>) {
        exportFiles(fileExportModes, fapiaoBeans)
    }

    fun exportFiles(
        fileExportModes: List<InvoiceMode>, fapiaoBeans: List<FapiaoBean>
    ) {
        // cnt comes from the constructor's selectedFapiaos, not from the fapiaoBeans argument, and
        // a count of 0 also takes the VIP branch.
        val cnt = selectedFapiaos.size
        if (cnt == 1) {
            ZipFileDialog.newInstance(
                fileExportModes, fapiaoBeans
            ).showInActivity(activity)
        } else {
            // Batch packaging builds a VIP interceptor chain whose success callback shows the same
            // zip dialog that the single-invoice branch opens directly.
            LoginInterceptorChain.builder(activity)
                .withVip(
                    inBrowser = true,
                    title = activity.resources.getString(R.string.file_zip_danzhang_title),
                    content = activity.resources.getString(R.string.file_zip_danzhang_content),
                    clickLabel = activity.resources.getString(R.string.file_zip_danzhang_vip),
                    sections = listOf(
                        AnnotatedString.Builder().apply { append("基础版可单张获取原始发票文件\n升级会员即可批量打包") }.toAnnotatedString()
                    ),
                    loginSource = "会员弹窗|发票原件批量打包"
                )
                .onSuccess(
                    ExportProgressAction(fileExportModes, fapiaoBeans, activity)
                )

                .build()
        }
    }

}
