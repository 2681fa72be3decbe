/*
 * Removes a lifecycle observer from its owner when a Compose disposable effect ends.
 */
package com.nortator.fapiaohezi.base

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    val owner: LifecycleOwner,
    val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }

}
