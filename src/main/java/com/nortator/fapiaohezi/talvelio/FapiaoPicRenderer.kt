/*
 * When a download ends, renders the first page of the downloaded PDF into a PNG in the app's
 * internal files directory and records that path as the bean's local picture URL. The chosen
 * picture URL goes to the view model through setPicUrl and is then cached in fapiaoPicMap under
 * the download URL. Any other end cause falls back to the bean's big picture URL.
 */
package com.nortator.fapiaohezi.talvelio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.fapiaoPicMap
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.DownloadTask
import app.fapiao.detail.getImageFileNameFromUrl

class FapiaoPicRenderer(
    private val context: Context,
    private val url: String,
    private val bean: FapiaoBean,
    private val model: TalveLioViewModel
) :
    (DownloadTask, EndCause, Exception?) -> Unit {
    override fun invoke(p1: DownloadTask, p2: EndCause, p3: Exception?) {
        // Only a COMPLETED task has a file to render; errors and cancels take the fallback branch.
        if (p2 == EndCause.COMPLETED) {
            val fd =
                ParcelFileDescriptor.open(p1.file, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer(fd)
            // render the first page with index=0
            val page: PdfRenderer.Page = renderer.openPage(0)
            // scale the page size (in points, 1/72 inch) to the screen density
            Bitmap.createBitmap(
                context.resources.displayMetrics.densityDpi / 72 * page.width,
                context.resources.displayMetrics.densityDpi / 72 * page.height,
                Bitmap.Config.ARGB_8888
            ).apply {
                // The size factor uses integer division: at 440 dpi, 440 / 72 gives 6, so a
                // 595-point-wide page becomes 3570 pixels.
                val canvas = Canvas(this)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(this, 0f, 0f, null)
                page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // close the page
                page.close()
                // The page is closed before its renderer, and the renderer before the descriptor
                // it reads.
                renderer.close()
                fd.close()

                val imageFilename = "${PathUtils.getInternalAppFilesPath()}/${url.getImageFileNameFromUrl()}"
                ImageUtils.save(this, imageFilename, Bitmap.CompressFormat.PNG)
                Log.d("alex_detail", "imageFilename: $imageFilename")
                bean.file?.formatted_local_pic_url = imageFilename

                // The local path was just assigned, so this falls back only when bean.file is
                // null, and then both lookups are null and the result is "".
                val fapiaoPicUrl = bean.file?.formatted_local_pic_url.run {
                    if (!this.isNullOrEmpty()) {
                        this
                    } else {
                        bean.file?.formatted_big_pic_url ?: ""
                    }
                }
                model.setPicUrl(fapiaoPicUrl)
                Log.d(
                    "alex_detail",
                    "updateFapiaoInfo, fapiaoPicUrl: ${model.picUrl}"
                )
            }
        } else {
            model.setPicUrl(bean.file?.formatted_big_pic_url ?: "")
        }
        // Runs after either branch; a null picUrl leaves the map unchanged.
        model.picUrl?.let { fapiaoPicMap.put(url, it) }
    }
}
