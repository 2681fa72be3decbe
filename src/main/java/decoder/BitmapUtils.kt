/*
 * Decodes in two passes: first the bounds only, then the pixels at a power-of-two inSampleSize
 * chosen from those bounds.
 */
package decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** 图片解码 */
object BitmapUtils {

    /** 按目标尺寸降采样解码图片文件（缩略图用），失败返回 null */
    fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // A missing or undecodable file leaves no positive size, so null is returned without the
        // second decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        // Doubles the sample size while halving again still meets both targets; for example,
        // 4000x3000 with targets 500x500 stops at 4, because 8 would give a height of 375.
        while (bounds.outWidth / (sampleSize * 2) >= reqWidth && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }
}
