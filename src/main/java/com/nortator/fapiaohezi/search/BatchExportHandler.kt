/*
 * Handles an invoice export request. If exactly one bean was selected, it opens a zip-file dialog
 * right away. Otherwise it builds a login interceptor chain with a VIP prompt and passes the
 * export modes, beans and activity to SubmitFapiaoAction as the success step.
 */
package com.nortator.fapiaohezi.search

import app.login.LoginInterceptorChain
import app.zipfile.ZipFileDialog
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.InvoiceMode
import androidx.compose.ui.text.AnnotatedString

class BatchExportHandler(
    private val selectedBeans: List<FapiaoBean>,
    private val activity: SearchActivity
) : Function2<List<InvoiceMode>, List<FapiaoBean>, Unit> {
    override fun invoke(fileExportModes: List<InvoiceMode>, fapiaoBeans: List<FapiaoBean>) {
        // A single invoice is exported directly; batches go through the VIP prompt first
        if (selectedBeans.size == 1) {
            val dialog = ZipFileDialog.newInstance(fileExportModes, fapiaoBeans)
            dialog.showInActivity(activity)
            return
        }
        LoginInterceptorChain
            .builder(activity)
            .withVip(
                true,
                activity.resources.getString(R.string.common_invoice_dialog_title_vip),
                activity.resources.getString(R.string.common_invoice_dialog_title_vip_tips),
                activity.resources.getString(R.string.common_invoice_dialog_title_vip_button_text_continue),
                null,
                listOf(AnnotatedString.Builder().apply {
                    append("基础版可单张获取原始发票文件\n升级会员即可批量打包")
                }.toAnnotatedString()),
                false,
                null,
                "会员弹窗|发票原件批量打包",
            )
            .onSuccess(SubmitFapiaoAction(
                fileExportModes,
                fapiaoBeans,
                activity
            ))
            .build()
    }
}
