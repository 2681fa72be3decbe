/*
 * Reads the photo's EXIF orientation and, for the three rotations and two mirror cases, returns a
 * new bitmap drawn through a matching Matrix; every other orientation returns the input bitmap
 * unchanged.
 */
package rotation

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

/** 图片方向 */
object ImageUtils {

    /** 按照片的 EXIF 方向把图片转正（无方向信息时原样返回） */
    fun determineImageRotation(file: File, bitmap: Bitmap): Bitmap? {
        // An unreadable file or a missing tag yields ORIENTATION_NORMAL, so the method returns the
        // original bitmap instead of throwing.
        val orientation = runCatching {
            ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            else -> return bitmap
        }
        // The filter flag smooths the transform; a 90 or 270 rotation swaps the sides, so
        // 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
