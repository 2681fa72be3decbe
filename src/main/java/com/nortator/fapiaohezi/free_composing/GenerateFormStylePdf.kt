package com.nortator.fapiaohezi.free_composing

import android.util.Log
import app.fapiao.detail.isValidUrl
import app.util2.ScanRecord
import com.blankj.utilcode.util.l
import com.blankj.utilcode.util.v_2
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import dg.c_2
import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils
import pg.a
import reimbursement.ui.FormStyle

/**
 * 按表单样式生成表单 PDF；自定义样式时下载封面 PDF
 */
class GenerateFormStylePdf(
    private val bean: FormStyleBean?,
    private val reimbursement: ReimbursementBean?,
    private val viewModel: FreeComposingViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when(bean?.formStyle){
            FormStyle.DEFAULT1_A4_VERTICAL -> {
                val pdfPath = v_2.c() + "/fapiao/usercontent/files/reimbursements/attachments/" +
                        "/${NumberUtils.toSafeString(reimbursement?.id)}_vertical_form.pdf"
                ScanRecord.composeVerticalPdf(
                    reimbursement = reimbursement ?: return,
                    pdfPath = pdfPath,
                    pathHandler = VerticalA4PathHandler(viewModel)
                )

            }
            FormStyle.DEFAULT1_A4_HORIZONTAL -> {
                val pdfPath = v_2.c() + "/fapiao/usercontent/files/reimbursements/attachments/" +
                        "/${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_form.pdf"
                ScanRecord.composeFormPdf(
                    reimbursement = reimbursement ?: return,
                    pdfPath = pdfPath,
                    bkgPdfPath = FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL),
                    pathHandler = HorizontalA4PathHandler(viewModel)
                )
            }
            FormStyle.CUSTOM -> {
                val pdfUrl = bean.coverBean?.url
                if (!pdfUrl.isNullOrEmpty() && isValidUrl(url = pdfUrl)) {
                    try {
                        val downloadPath = l.v(pdfUrl)
                        Log.d("free_form", "getTalveLio: $downloadPath")
                        val task = c_2.a_2(pdfUrl, v_2.c(), downloadPath)
                            .c(30)
                            .d(false)
                            .a()
                        task?.let {
                            it.a(null, null, null, null, null, null, null, null, null, null, TaskCompleteHandler(viewModel))
                        }
                    } catch (e:Throwable){
                    }
                }
            }
            else -> {
                viewModel.pdfFile = null
            }
        }
    }
}
