/*
 * Carries a result code, a message, a reimbursement and an optional PDF configuration. The
 * top-level functions below build it from differently named arguments, and pdfConfig is a
 * read-only alias.
 */
package reimbursement.ui

import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.network.response.ReimbursementBean

/**
 * Because pdfConfiguration defaults to null, construction without a PDF configuration needs only
 * the first three fields.
 */
data class UploadReimbursementAttachmentBean(val code: Int, val msg: String, val reimbursement: ReimbursementBean?, val pdfConfiguration: PdfConfiguration? = null)

// pdf: for CollectResultsJob / CollectConfigJob
/** 以 PDF 预览里的字段名构造：type 即 code，loadingText 即 msg，reimbursementBean 即 reimbursement（调用方按名传参；参数次序与主构造不同以免签名冲突） */
fun UploadReimbursementAttachmentBean(
    type: Int,
    reimbursementBean: ReimbursementBean?,
    loadingText: String,
    pdfConfiguration: PdfConfiguration?
) = UploadReimbursementAttachmentBean(
    code = type,
    msg = loadingText,
    reimbursement = reimbursementBean,
    pdfConfiguration = pdfConfiguration
)

/** 自由排版完成后（free_composing.ResultCollector）的叫法：name 即 msg，不带打印配置 */
fun UploadReimbursementAttachmentBean(type: Int, reimbursementBean: ReimbursementBean?, name: String) =
    UploadReimbursementAttachmentBean(code = type, msg = name, reimbursement = reimbursementBean)

// reimb: for ReimbursementActivity (event?.pdfConfig?.pdfType)
val UploadReimbursementAttachmentBean.pdfConfig: PdfConfiguration?
    get() = pdfConfiguration
