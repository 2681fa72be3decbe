/*
 * Loads the image at path through Glide and hands it back as a decoded Bitmap.
 */
package com.nortator.fapiaohezi.email.import_log

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope

class LoadAlbumBitmap(
    private val activity: ImportLogDetailActivity,
    private val path: String
) : suspend (CoroutineScope) -> Bitmap {
    // 通过 Glide 同步等待图片解码为 Bitmap，用于保存到相册
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        // submit().get() blocks the calling thread until decoding finishes and throws if the load
        // fails, so invoke must run off the main thread.
        val albumBitmap = Glide.with(activity).asBitmap().load(path).submit().get()
        return albumBitmap
    }
}
