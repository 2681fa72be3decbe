/*
 * Returns the cached bitmap for the gallery's current page, or null when that page has no entry.
 */
package com.nortator.fapiaohezi.imageselector

import android.graphics.Bitmap
import androidx.compose.runtime.snapshots.SnapshotStateMap
import gallery.ImageGalleryState

class CachedBitmapGetter(
    private val cache: SnapshotStateMap<Int, Bitmap?>,
    private val pagerState: ImageGalleryState
) : () -> Bitmap? {
    override fun invoke(): Bitmap? = cache.getOrDefault(pagerState.currentPage, null)
}
