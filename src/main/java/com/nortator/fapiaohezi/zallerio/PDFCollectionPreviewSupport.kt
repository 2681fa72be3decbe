/*
 * Two create overloads on PDFPreviewFragment.Companion pass their arguments through to preview a
 * generated reimbursement PDF; the second one adds isTeamPDF. RefreshEventCenter runs
 * observePdfResults for a PDFCollectionActivity inside a coroutineScope.
 */
package com.nortator.fapiaohezi.zallerio

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import pdfpreview.PDFPreviewFragment

/** 预览生成好的报销单 PDF（主 PDF / 额外 PDF） */
fun PDFPreviewFragment.Companion.create(
    url: String?,
    title: String?,
    type: PdfType,
    printLayout: PrintLayout,
    quality: ImageQuality,
    reimbursementBean: ReimbursementBean?,
    formStyleBean: FormStyleBean? = null,
) = create(url, title, type, printLayout, quality, reimbursementBean, formStyleBean)

fun PDFPreviewFragment.Companion.create(
    url: String?,
    pdfTitle: String?,
    type: PdfType,
    layoutE: PrintLayout,
    quality: ImageQuality,
    reimbursement: ReimbursementBean?,
    formStyle: FormStyleBean? = null,
    isTeamPDF: Boolean = false,
) = create(url, pdfTitle, type, layoutE, quality, reimbursement, formStyle, isTeamPDF)

/** PDF 合集页在前台时收集的事件：PDF 生成上传的结果、要生成 PDF 的报销单 */
object RefreshEventCenter {
    // coroutineScope suspends until every child started within it completes. So collectEvents
    // returns only when observePdfResults and anything it launches there finish or are cancelled.
    suspend fun collectEvents(activity: PDFCollectionActivity) = kotlinx.coroutines.coroutineScope {
        observePdfResults(activity)
    }
}
