/*
 * Starts a coroutine in the given scope that collects results from the activity's PDF view model.
 * Each result hides the loading indicator and toasts its message. For the main and extra PDF
 * types, it then opens a PDFPreviewFragment in the activity. Collection lasts until the scope is
 * cancelled or the flow completes, so invoking this twice makes every result open two previews.
 */
package com.nortator.fapiaohezi.webview

import app.dialog.fpToast
import app.dialog.hideLoading
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valbevik.orZero
import pdfpreview.PDFPreviewFragment
import java.io.File

class LaunchCollectorSuspend(val activity: CommonWebViewActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launch returns at once, so invoke does not suspend for the whole collection.
        scope.launch {
            // Opens the preview of the generated PDF once its file is available locally.
            activity.pdfViewModel.results.collect { value ->
                activity.hideLoading()
                // The toast is shown for every result, including types that get no preview.
                fpToast(value.msg)
                when (value.pdfConfiguration.pdfType) {
                    PdfType.MAIN_PDF -> {
                        // A null anywhere in the chain makes isNullOrEmpty true, so a missing
                        // bean, attachment or url skips the preview.
                        if (!value.reimbursementBean?.attachment?.url.isNullOrEmpty()) {
                            // The empty-string fallback only satisfies the non-null type, because
                            // the check above does not smart-cast through the safe-call chain.
                            val url = value.reimbursementBean?.attachment?.url ?: ""
                            // The url is used as a local file path. If no file exists there,
                            // nothing opens and no error is shown.
                            if (FileUtils.isFileExists(File(url))) {
                                // A null or unrecognised print mode falls back to FULL_A4, and a
                                // null or unrecognised quality falls back to STANDARD.
                                val printLayout = PrintLayout.findByPrintMode(value.reimbursementBean?.attachment?.print_mode)
                                    ?: PrintLayout.FULL_A4
                                val imageQuality = ImageQuality.findByQuality(value.reimbursementBean?.attachment?.quality)
                                    ?: ImageQuality.STANDARD
                                PDFPreviewFragment.create(
                                    value.reimbursementBean?.attachment?.url,
                                    value.reimbursementBean?.title,
                                    PdfType.MAIN_PDF,
                                    printLayout,
                                    imageQuality,
                                    value.reimbursementBean,
                                    value.pdfConfiguration.formStyle,
                                    true
                                ).showIn(activity)
                            }
                        }
                    }

                    PdfType.EXTRA_PDF -> {
                        if (!value.reimbursementBean?.extra_attachment?.url.isNullOrEmpty()) {
                            val url = value.reimbursementBean?.extra_attachment?.url ?: ""
                            if (FileUtils.isFileExists(File(url))) {
                                val printLayout = PrintLayout.findByPrintMode(value.reimbursementBean?.extra_attachment?.print_mode)
                                    ?: PrintLayout.FULL_A4
                                val imageQuality = ImageQuality.findByQuality(value.reimbursementBean?.extra_attachment?.quality)
                                    ?: ImageQuality.STANDARD
                                // Same steps as the main branch, but using extra_attachment. For a
                                // title "Trip" with 3 fapiao_ids, the preview title is "Trip额外3项".
                                // A null title is rendered as "null" by the string template.
                                PDFPreviewFragment.create(
                                    value.reimbursementBean?.extra_attachment?.url,
                                    "${value.reimbursementBean?.title}额外${value.reimbursementBean?.extra_attachment?.fapiao_ids?.size.orZero()}项",
                                    PdfType.EXTRA_PDF,
                                    printLayout,
                                    imageQuality,
                                    value.reimbursementBean,
                                    value.pdfConfiguration.formStyle,
                                    true
                                ).showIn(activity)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
