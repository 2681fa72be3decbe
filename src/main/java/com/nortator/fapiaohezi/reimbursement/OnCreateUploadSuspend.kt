/*
 * Reacts to finished PDF results from the reimbursement view model. For each value emitted by
 * pdfResult, it hides the loading dialog and toasts the message held in the pair's second element.
 * Then, depending on the PdfType in the third element, it may open a PDFPreviewFragment for the
 * matching attachment. Any other PdfType gets only the toast and the dismissal.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import app.fapiao.detail.PdfType
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PrintLayout
import app.dialog.dismissLoading
import app.dialog.fpToast
import com.blankj.utilcode.util.FileUtils
import valbevik.orZero
import pdfpreview.PDFPreviewFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnCreateUploadSuspend(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Collection happens in a separately launched child, so invoke does not suspend on collect
        // and returns immediately.
        coroutineScope.launch {
            activity.reimbursementViewModel.pdfResult.collect {
                activity.dismissLoading()
                fpToast(it.second)
                // The preview is only opened when the attachment file already exists locally
                when (it.third.pdfType) {
                    // For the main attachment, the preview title is the reimbursement title. If
                    // findByPrintMode returns null, the print layout falls back to FULL_A4, and if
                    // findByQuality returns null, the quality falls back to STANDARD.
                    PdfType.MAIN_PDF -> {
                        // The null-or-empty check runs first, so an attachment without a url never
                        // reaches the File lookup, and the ?: "" fallback only satisfies the File
                        // constructor's type.
                        if (!activity.reimbursementViewModel.reimbursement?.attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(
                                File(activity.reimbursementViewModel.reimbursement?.attachment?.url ?: "")
                            )
                        ) {
                            Log.d(
                                "sam_pdf",
                                "uploadReimbursementAttachmentStatusFlow ReimbursementActivity uploadReimbursementAttachmentStatusFlow"
                            )
                            PDFPreviewFragment.create(
                                activity.reimbursementViewModel.reimbursement?.attachment?.url,
                                activity.reimbursementViewModel.reimbursement?.title,
                                PdfType.MAIN_PDF,
                                PrintLayout.findByPrintMode(activity.reimbursementViewModel.reimbursement?.attachment?.print_mode)
                                    ?: PrintLayout.FULL_A4,
                                ImageQuality.findByQuality(activity.reimbursementViewModel.reimbursement?.attachment?.quality)
                                    ?: ImageQuality.STANDARD,
                                activity.reimbursementViewModel.reimbursement,
                                activity.reimbursementViewModel.formStyle
                            )
                                .showIn(activity)
                        }
                    }

                    // The extra attachment follows the same checks and fallbacks but uses the
                    // extra_attachment fields. Its title is the reimbursement title followed by
                    // 额外, the number of fapiao_ids and 项. For example, a title of 差旅 with 3 ids
                    // gives 差旅额外3项. A null id list counts as 0 through orZero.
                    PdfType.EXTRA_PDF -> {
                        if (!activity.reimbursementViewModel.reimbursement?.extra_attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(
                                File(activity.reimbursementViewModel.reimbursement?.extra_attachment?.url ?: "")
                            )
                        ) {
                            PDFPreviewFragment.create(
                                activity.reimbursementViewModel.reimbursement?.extra_attachment?.url,
                                "${activity.reimbursementViewModel.reimbursement?.title}" + "额外" + "${
                                    activity.reimbursementViewModel.reimbursement?.extra_attachment?.fapiao_ids?.size.orZero()
                                }" + "项",
                                PdfType.EXTRA_PDF,
                                PrintLayout.findByPrintMode(activity.reimbursementViewModel.reimbursement?.extra_attachment?.print_mode)
                                    ?: PrintLayout.FULL_A4,
                                ImageQuality.findByQuality(activity.reimbursementViewModel.reimbursement?.extra_attachment?.quality)
                                    ?: ImageQuality.STANDARD,
                                activity.reimbursementViewModel.reimbursement,
                                activity.reimbursementViewModel.formStyle
                            )
                                .showIn(activity)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

}
