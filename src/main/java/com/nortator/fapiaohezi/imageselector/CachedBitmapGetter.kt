package com.nortator.fapiaohezi.imageselector

import android.graphics.Bitmap
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.pager.e_2

class CachedBitmapGetter(
    private val cache: SnapshotStateMap<Int, Bitmap?>,
    private val pagerState: e_2
) : () -> Bitmap? {
    override fun invoke(): Bitmap? = cache.getOrDefault(pagerState.a(), null)
}
