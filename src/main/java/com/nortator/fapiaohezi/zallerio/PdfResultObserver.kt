/*
 * Starts two concurrent collectors on the activity's view model. Each PDF result hides the loading
 * indicator and shows its message. For the main or extra PDF type, it opens a preview of that
 * attachment's file if the file exists on disk. It then resets the page to idle. Each
 * reimbursement emission is handed to the activity's generatePdf.
 */
package com.nortator.fapiaohezi.zallerio

import com.blankj.utilcode.util.FileUtils
import com.nortator.fapiaohezi.base.PageStateIdle
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.dialog.fpToast
import app.dialog.hideLoading
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valbevik.orZero
import pdfpreview.PDFPreviewFragment

internal fun CoroutineScope.observePdfResults(activity: PDFCollectionActivity) {
    launch {
        activity.viewModel.pdfResultFlow.collect {
            // The loading indicator is hidden and the toast shown for every result, including
            // results of other types and results whose file is missing.
            activity.hideLoading()
            fpToast(it.msg)

            when (it.pdfConfiguration.type) {
                PdfType.MAIN_PDF -> {
                    // Preview only when the generated PDF exists locally
                    if (!it.reimbursementBean?.attachment?.url.isNullOrEmpty()
                        && FileUtils.isFileExists(File(it.reimbursementBean?.attachment?.url.orEmpty()))
                    ) {
                        // If print_mode is null or matches no layout, FULL_A4 is used, and
                        // STANDARD quality is the fallback in the same way.
                        val displayPrintLayout = PrintLayout.findByPrintMode(
                            it.reimbursementBean?.attachment?.print_mode
                        ) ?: PrintLayout.FULL_A4
                        val displayQuality = ImageQuality.findByQuality(
                            it.reimbursementBean?.attachment?.quality
                        ) ?: ImageQuality.STANDARD
                        PDFPreviewFragment.create(
                            it.reimbursementBean?.attachment?.url,
                            it.reimbursementBean?.title,
                            PdfType.MAIN_PDF,
                            displayPrintLayout,
                            displayQuality,
                            it.reimbursementBean,
                            formStyle = it.pdfConfiguration.formStyle,
                        ).showIn(activity)
                    }
                }

                PdfType.EXTRA_PDF -> {
                    // This is the main-PDF check applied to extra_attachment: an empty path or a
                    // missing file shows no preview, leaving only the toast.
                    if (!it.reimbursementBean?.extra_attachment?.url.isNullOrEmpty()
                        && FileUtils.isFileExists(File(it.reimbursementBean?.extra_attachment?.url.orEmpty()))
                    ) {
                        val extraPrintLayout = PrintLayout.findByPrintMode(
                            it.reimbursementBean?.extra_attachment?.print_mode
                        ) ?: PrintLayout.FULL_A4
                        val extraQuality = ImageQuality.findByQuality(
                            it.reimbursementBean?.extra_attachment?.quality
                        ) ?: ImageQuality.STANDARD

                        // The title appends the fapiao_ids count after orZero: title "差旅" with 3
                        // ids gives "差旅额外3项".
                        PDFPreviewFragment.create(
                            it.reimbursementBean?.extra_attachment?.url,
                            "${it.reimbursementBean?.title}额外${orZero(it.reimbursementBean?.extra_attachment?.fapiao_ids?.size)}项",
                            PdfType.EXTRA_PDF,
                            extraPrintLayout,
                            extraQuality,
                            it.reimbursementBean,
                            formStyle = it.pdfConfiguration.formStyle,
                        ).showIn(activity)
                    }
                }

                else -> {}
            }

            // This runs after every branch, including else, whether or not a preview was opened.
            activity.viewModel.setPageState(PageStateIdle)
        }
    }

    // This needs its own launch because collect suspends until its flow completes, so one
    // coroutine would reach this collection only after the result flow ended.
    launch {
        activity.viewModel.reimbursementFlow.collect {
            activity.generatePdf(it)
        }
    }
}
