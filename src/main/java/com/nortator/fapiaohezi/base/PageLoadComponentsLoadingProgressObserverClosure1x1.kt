/*
 * Copies whether a lifecycle is resumed into a Compose boolean state on every lifecycle event.
 */
package com.nortator.fapiaohezi.base

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class PageLoadComponentsLoadingProgressObserverClosure1x1(
    val state: MutableState<Boolean>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_RESUME targets RESUMED and gives true, while ON_PAUSE targets STARTED and gives
        // false.
        state.value = event.targetState.isAtLeast(Lifecycle.State.RESUMED)
    }
}
