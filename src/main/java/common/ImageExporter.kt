package common

import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.dialog.fpToast
import app.fapiao.detail.shareFile
import com.nortator.fapiaohezi.R
import java.io.File

/**
 * 图片预览页的“导出为PDF”：把保存好的图片写成一页 PDF（页面大小即图片大小），再用系统分享发出去
 */
object ImageExporter {

    fun exportImage(activity: FragmentActivity, imagePath: String, hasOriginalFile: Boolean) {
        val bitmap = BitmapFactory.decodeFile(imagePath)
        if (bitmap == null) {
            fpToast(R.string.export_file_download_fail)
            return
        }
        val image = File(imagePath)
        val pdfFile = File(image.parentFile, image.nameWithoutExtension + ".pdf")
        val document = PdfDocument()
        try {
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
            pdfFile.outputStream().use { document.writeTo(it) }
        } catch (e: Exception) {
            Log.e("ImageExporter", "exportImage failed", e)
            fpToast(R.string.export_file_download_fail)
            return
        } finally {
            document.close()
        }
        // hasOriginalFile：发票本身带有源文件（导出的是源文件的图片）
        Log.d("ImageExporter", "exportImage: ${pdfFile.path}, hasOriginalFile = $hasOriginalFile")
        shareFile(activity, pdfFile)
    }
}
