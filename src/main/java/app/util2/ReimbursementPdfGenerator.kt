package app.util2

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PrintLayout
import com.nortator.fapiaohezi.network.response.ReimbursementBean

/**
 * 按打印配置生成报销单 PDF：单据模板、半张/整张 A4 排版、图片质量（会员为高清）。
 */
fun PdfGenerator.generatePdf(
    reimbursement: ReimbursementBean,
    fapiaoIds: List<Long>,
    path: String,
    configuration: PdfConfiguration,
    callback: (String) -> Unit,
) = generate(
    reimbursement,
    fapiaoIds,
    path,
    configuration.formStyle,
    halfPage = configuration.modeSetting == PrintLayout.HALF_A4,
    highQuality = configuration.qualitySetting == ImageQuality.HIGH,
    callback = callback,
)

object ReimbursementPdfGenerator {

    fun generatePdf(
        reimbursement: ReimbursementBean,
        fapiaoIds: List<Long>,
        path: String,
        pdfConfiguration: PdfConfiguration,
        callback: (String) -> Unit,
    ) = PdfGenerator.generatePdf(reimbursement, fapiaoIds, path, pdfConfiguration, callback)
}
