/*
 * Sends reimbursement PDF work to PdfGenerator. generatePdf turns a PdfConfiguration into the
 * generator's flags: any layout other than HALF_A4 gives halfPage false, and any quality other
 * than HIGH gives highQuality false. composeVerticalPdf always uses the vertical A4 default style,
 * and composeFormPdf passes the given style through. mergePdfs joins existing PDFs into one file
 * with the com.lowagie PdfCopy.
 */
package app.util2

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PrintLayout
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import reimbursement.ui.FormStyle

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

/**
 * Adds no logic of its own; it calls the generatePdf extension on PdfGenerator.
 */
object ReimbursementPdfGenerator {

    fun generatePdf(
        reimbursement: ReimbursementBean,
        fapiaoIds: List<Long>,
        path: String,
        pdfConfiguration: PdfConfiguration,
        callback: (String) -> Unit,
    ) = PdfGenerator.generatePdf(reimbursement, fapiaoIds, path, pdfConfiguration, callback)
}

// qr: for free_composing.GenerateFormStylePdf / UploadReimbursementJob (imported there as ScanRecord)
/** 生成竖版 A4 报销单 PDF，完成后把路径交给 [pathHandler] */
fun PdfGenerator.composeVerticalPdf(reimbursement: ReimbursementBean, pdfPath: String, pathHandler: (String) -> Unit) =
    generatePdf(reimbursement, pdfPath, FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL), pathHandler)

/** 按 [bkgPdfPath] 给出的表单样式生成报销单 PDF，完成后把路径交给 [pathHandler] */
fun PdfGenerator.composeFormPdf(
    reimbursement: ReimbursementBean,
    pdfPath: String,
    bkgPdfPath: FormStyleBean,
    pathHandler: (String) -> Unit,
) = generatePdf(reimbursement, pdfPath, bkgPdfPath, pathHandler)

/** 把多个 PDF 依次合并为 [outPath]（不存在的文件跳过），成功后把路径交给 [callback] */
fun PdfGenerator.mergePdfs(paths: List<String>, outPath: String, callback: (String) -> Unit) {
    // Output is written directly to outPath; on any failure the partial file is deleted and
    // callback is never called, so the log is the only sign of failure.
    val target = java.io.File(outPath)
    try {
        target.parentFile?.mkdirs()
        val document = com.lowagie.text.Document()
        java.io.FileOutputStream(target).use { output ->
            val copy = com.lowagie.text.pdf.PdfCopy(document, output)
            // The document must be open before any page is copied into it.
            document.open()
            // Empty and nonexistent paths are skipped silently, and the rest are appended in list
            // order; for example, [a.pdf, "", b.pdf] gives all pages of a, then all pages of b.
            paths.filter { it.isNotEmpty() && java.io.File(it).exists() }.forEach { path ->
                val reader = com.lowagie.text.pdf.PdfReader(path)
                // PdfReader numbers pages from 1 through numberOfPages.
                for (page in 1..reader.numberOfPages) copy.addPage(copy.getImportedPage(reader, page))
                // freeReader writes out what the copy still needs from this reader, so the reader
                // can be closed before the next file.
                copy.freeReader(reader)
                reader.close()
            }
            // Closing the document completes the PDF; callback runs only after this succeeds.
            document.close()
        }
        callback(target.path)
    } catch (e: Throwable) {
        android.util.Log.e("dev_pdf", "merge pdf failed: $outPath", e)
        target.delete()
    }
}
