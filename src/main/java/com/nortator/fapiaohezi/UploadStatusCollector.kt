/*
 * Collects each UploadResult from a flow. Every result hides the loading indicator and shows its
 * message as a toast. For the main or extra PDF type, it then opens a shareable PDF preview of the
 * matching attachment on the reimbursement bean. That preview uses the attachment's print mode,
 * quality and the result's form style, and opens only if the attachment path names an existing
 * local file. Other PDF types get only the toast.
 */
package com.nortator.fapiaohezi

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import valbevik.orZero
import pdfpreview.PDFPreviewFragment
import app.zallerio.UploadResult
import java.io.File

class UploadStatusCollector(private val activity: MainActivity) : FlowCollector<UploadResult> {
    override suspend fun emit(value: UploadResult) {
        // This runs for every emitted result, whatever its PDF type, so the loading indicator is
        // cleared even when no preview opens.
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(value.msg)
        val bean = value.reimbursementBean
        when (value.pdfConfiguration.pdfType) {
            PdfType.MAIN_PDF -> {
                // A null bean, a null or empty URL, or a file missing on the device means no
                // preview opens.
                if (!bean?.attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(File(bean?.attachment?.url ?: ""))) {
                    // Unknown or missing print mode and quality values fall back to a full-A4
                    // layout and standard quality.
                    val printMode = PrintLayout.findByPrintMode(bean?.attachment?.print_mode) ?: PrintLayout.FULL_A4
                    val imgQuality = ImageQuality.findByQuality(bean?.attachment?.quality) ?: ImageQuality.STANDARD
                    Log.d("bruce_pdf", "uploadReimbursementAttachmentStatusFlow MainActivity")
                    PDFPreviewFragment.create(
                        url = bean?.attachment?.url,
                        title = bean?.title,
                        pdfType = PdfType.MAIN_PDF,
                        printLayout = printMode,
                        quality = imgQuality,
                        reimburse = bean,
                        formStyle = value.pdfConfiguration.formStyle,
                        canShare = true
                    ).showIn(activity)
                }
            }

            PdfType.EXTRA_PDF -> {
                if (!bean?.extra_attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(File(bean?.extra_attachment?.url ?: ""))) {
                    val printMode = PrintLayout.findByPrintMode(bean?.extra_attachment?.print_mode) ?: PrintLayout.FULL_A4
                    val imgQuality =
                        ImageQuality.findByQuality(bean?.extra_attachment?.quality) ?: ImageQuality.STANDARD
                    Log.d("bruce_pdf", "uploadReimbursementAttachmentStatusFlow MainActivity Extra")
                    PDFPreviewFragment.create(
                        url = bean?.extra_attachment?.url,
                        title = "${bean?.title}额外${bean?.extra_attachment?.fapiao_ids?.size.orZero()}项",
                        pdfType = PdfType.EXTRA_PDF,
                        printLayout = printMode,
                        quality = imgQuality,
                        reimburse = bean,
                        formStyle = value.pdfConfiguration.formStyle,
                        canShare = true
                    ).showIn(activity)
                }
            }

            else -> {}
        }
    }
}
