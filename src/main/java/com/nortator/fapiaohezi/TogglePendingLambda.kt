/*
 * Callback that flips the given Boolean state, reading its value through isPendingState before
 * writing the inverse.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.MutableState

/** 切换开关 */
internal class TogglePendingLambda(
    private val pending: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val current = MainActivity.isPendingState(pending)
        MainActivity.setBooleanState(pending, !current)
    }
}
