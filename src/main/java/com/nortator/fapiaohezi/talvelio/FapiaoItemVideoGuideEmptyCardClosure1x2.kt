/*
 * Does the same setup as the empty-card effect, but for the video guide. It registers a fresh
 * VideoGuideLifecycleObserver over the shared holder and returns a VideoGuideVideoDisposer built
 * with that same observer, so unregistering on disposal matches this registration.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.VideoView

internal class FapiaoItemVideoGuideEmptyCardClosure1x2(
    private val lifecycleOwner: LifecycleOwner,
    private val videoHolder: AtomicReference<VideoView?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // This observer pauses the held player on ON_PAUSE, resumes it on ON_RESUME, and releases
        // it and clears the holder on ON_DESTROY.
        val observer = VideoGuideLifecycleObserver(videoHolder)
        lifecycleOwner.lifecycle.addObserver(observer)
        return VideoGuideVideoDisposer(
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            videoHolder = videoHolder,
        )
    }
}
