/*
 * Turns a form style into a PDF step. The two built-in A4 styles render the reimbursement through
 * PdfGenerator into the app's internal files directory, each with a handler for its orientation.
 * The custom style downloads the cover PDF and passes completion to TaskCompleteHandler. A missing
 * or other style clears viewModel.pdfFile. The class is itself a suspend function over a
 * CoroutineScope, so callers run it by invoking the instance.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import app.fapiao.detail.isValidUrl
import app.util2.PdfGenerator
import app.util2.composeFormPdf
import app.util2.composeVerticalPdf
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils
import com.liulishuo.okdownload.kotlin.enqueue
import reimbursement.ui.FormStyle

/**
 * 按表单样式生成表单 PDF；自定义样式时下载封面 PDF
 */
class GenerateFormStylePdf(
    private val bean: FormStyleBean?,
    private val reimbursement: ReimbursementBean?,
    private val viewModel: FreeComposingViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not read. When the reimbursement is null, the built-in branches return
     * before any PDF is composed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when(bean?.formStyle){
            FormStyle.DEFAULT1_A4_VERTICAL -> {
                // The file name is keyed by reimbursement id, so regenerating the same
                // reimbursement writes to the same vertical form file.
                val pdfPath = PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments/" +
                        "/${NumberUtils.toSafeString(reimbursement?.id)}_vertical_form.pdf"
                PdfGenerator.composeVerticalPdf(
                    reimbursement = reimbursement ?: return,
                    pdfPath = pdfPath,
                    pathHandler = VerticalA4PathHandler(viewModel)
                )

            }
            FormStyle.DEFAULT1_A4_HORIZONTAL -> {
                val pdfPath = PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments/" +
                        "/${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_form.pdf"
                // Unlike the vertical form, the horizontal form gets a FormStyleBean of the
                // built-in horizontal style as its background argument.
                PdfGenerator.composeFormPdf(
                    reimbursement = reimbursement ?: return,
                    pdfPath = pdfPath,
                    bkgPdfPath = FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL),
                    pathHandler = HorizontalA4PathHandler(viewModel)
                )
            }
            FormStyle.CUSTOM -> {
                val pdfUrl = bean.coverBean?.url
                // The download only starts for a non-empty URL that isValidUrl accepts. Otherwise
                // the branch does nothing and viewModel.pdfFile keeps its value.
                if (!pdfUrl.isNullOrEmpty() && isValidUrl(url = pdfUrl)) {
                    try {
                        val downloadPath = FileUtils.getFileName(pdfUrl)
                        Log.d("free_form", "getTalveLio: $downloadPath")
                        // The file is saved in the internal files directory under the name
                        // FileUtils takes from the URL. Progress callbacks come at most every 30
                        // ms, and an already completed file is downloaded again.
                        val task = DownloadTask.Builder(pdfUrl, PathUtils.getInternalAppFilesPath(), downloadPath)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false)
                            .build()
                        task?.let {
                            it.enqueue(onTaskEnd = TaskCompleteHandler(viewModel))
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
