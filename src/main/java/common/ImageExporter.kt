/*
 * Decodes the image once to learn its pixel size, writes a one-page PDF of that size beside the
 * image under the same base name, then hands the PDF to shareFile. If the decode or the PDF write
 * fails, the export-failure toast is shown and nothing is shared.
 */
package common

import android.graphics.BitmapFactory
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.dialog.fpToast
import app.fapiao.detail.shareFile
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import com.nortator.fapiaohezi.R
import java.io.File

/**
 * 图片预览页的“导出为PDF”：把保存好的图片写成一页 PDF（页面大小即图片大小；OpenPDF，同 PdfGenerator），再用系统分享发出去
 */
object ImageExporter {

    fun exportImage(activity: FragmentActivity, imagePath: String, hasOriginalFile: Boolean) {
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // A null bitmap means the path is missing or is not a decodable image; the bitmap is used
        // only for its width and height.
        if (bitmap == null) {
            fpToast(R.string.export_file_download_fail)
            return
        }
        val image = File(imagePath)
        // Example: /data/a.jpg gives /data/a.pdf; a file already at that path is truncated and
        // rewritten.
        val pdfFile = File(image.parentFile, image.nameWithoutExtension + ".pdf")
        // With zero margins on all four sides and a page the size of the bitmap, the image covers
        // the page exactly.
        val document = Document(Rectangle(bitmap.width.toFloat(), bitmap.height.toFloat()), 0f, 0f, 0f, 0f)
        try {
            pdfFile.outputStream().use {
                PdfWriter.getInstance(document, it)
                document.open()
                // scaleAbsolute fixes the drawn size to the bitmap's pixel width and height so
                // that it matches the page.
                document.add(Image.getInstance(imagePath).apply { scaleAbsolute(bitmap.width.toFloat(), bitmap.height.toFloat()) })
                document.close()
            }
        } catch (e: Exception) {
            Log.e("ImageExporter", "exportImage failed", e)
            fpToast(R.string.export_file_download_fail)
            return
        }
        // hasOriginalFile：发票本身带有源文件（导出的是源文件的图片）
        Log.d("ImageExporter", "exportImage: ${pdfFile.path}, hasOriginalFile = $hasOriginalFile")
        shareFile(activity, pdfFile)
    }
}
