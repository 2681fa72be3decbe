/*
 * Action that flips the boolean state by reading it and writing back its negation through the
 * DebugActivity helpers.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState

class ToggleBooleanAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        DebugActivity.writeBooleanState(state, !DebugActivity.readBooleanState(state))
    }
}
