/*
 * Fits a bitmap's longer side to maxSize and keeps the aspect ratio by integer division: 400x300
 * at 200 gives 200x150.
 */
package share.wechat

import android.graphics.Bitmap

data class ThumbBitmapSize(
    val bitmap: Bitmap,
    private val maxSize: Int,
) {
    fun scaledHeight() = if (bitmap.height > bitmap.width) maxSize else (bitmap.height * maxSize) / bitmap.width
    fun scaledWidth() = if (bitmap.width > bitmap.height) maxSize else (bitmap.width * maxSize) / bitmap.height
}
