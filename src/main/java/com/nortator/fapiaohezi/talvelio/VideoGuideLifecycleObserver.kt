/*
 * Applies the owner's lifecycle events to whichever VideoView the shared holder contains when each
 * event arrives: pause on ON_PAUSE, resume on ON_RESUME, and release plus clear on ON_DESTROY.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.VideoView

internal class VideoGuideLifecycleObserver(
    private val videoHolder: AtomicReference<VideoView?>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The holder is null before the factory has run and after any release, and in that
            // case each event does nothing.
            Lifecycle.Event.ON_RESUME -> videoHolder.get()?.resume()
            Lifecycle.Event.ON_PAUSE -> videoHolder.get()?.pause()
            Lifecycle.Event.ON_DESTROY -> {
                videoHolder.get()?.release()
                // Clearing after the release keeps other teardown paths from releasing the same
                // player a second time.
                videoHolder.set(null)
            }

            else -> Unit
        }
    }
}
