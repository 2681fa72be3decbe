/*
 * Runs when the effect leaves composition. It removes the lifecycle observer first, so no later
 * lifecycle event reaches the player, then releases the held VideoView and clears the holder.
 * Unlike the release action, it leaves stateResult unchanged.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.VideoView

internal class EmptyCardVideoDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val videoHolder: AtomicReference<VideoView?>,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        videoHolder.get()?.release()
        videoHolder.set(null)
    }
}
