/*
 * Body of a DisposableEffect for the empty card. Each time the effect starts, it creates a new
 * EmptyCardLifecycleObserver over the shared holder and registers it with the owner's lifecycle.
 * It then returns a disposer that holds that same observer instance, so disposal removes exactly
 * the observer that was added.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.VideoView

internal class FapiaoItemEmptyCardClosure2x1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val videoHolder: AtomicReference<VideoView?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = EmptyCardLifecycleObserver(videoHolder)
        lifecycleOwner.lifecycle.addObserver(observer)
        // The scope argument is unused; the disposer is returned directly as the
        // DisposableEffectResult instead of going through scope.onDispose.
        return EmptyCardVideoDisposer(
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            videoHolder = videoHolder,
        )
    }
}
