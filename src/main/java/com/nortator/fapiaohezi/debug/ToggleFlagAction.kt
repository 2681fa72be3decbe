/*
 * Action that flips the flag state by reading it and writing back its negation through the
 * DebugActivity helpers.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState

class ToggleFlagAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        DebugActivity.writeFlagState(state, !DebugActivity.readFlagState(state))
    }
}
