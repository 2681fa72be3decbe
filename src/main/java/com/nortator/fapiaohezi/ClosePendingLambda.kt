/*
 * Callback that sets the given Boolean state to false, whatever its current value.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.MutableState

/** 关闭开关 */
internal class ClosePendingLambda(
    private val pending: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        MainActivity.setBooleanState(pending, false)
    }
}
