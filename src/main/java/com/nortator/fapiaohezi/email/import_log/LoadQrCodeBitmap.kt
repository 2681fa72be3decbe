/*
 * Decodes the string content, used directly as the Glide load model, into a Bitmap.
 */
package com.nortator.fapiaohezi.email.import_log

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope

class LoadQrCodeBitmap(
    private val activity: ImportLogDetailActivity,
    private val content: String
) : suspend (CoroutineScope) -> Bitmap {
    // 通过 Glide 同步等待图片解码为 Bitmap
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        // This is a blocking wait, and a failed load surfaces as an exception from get() instead
        // of a null bitmap.
        val qrCodeBitmap = Glide.with(activity).asBitmap().load(content).submit().get()
        return qrCodeBitmap
    }
}
