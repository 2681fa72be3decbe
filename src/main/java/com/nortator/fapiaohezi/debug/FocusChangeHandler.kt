/*
 * Focus-change callback that copies whether the element is focused into the given boolean state
 * through DebugActivity.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(private val state: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        DebugActivity.setBooleanState(state, it.isFocused)
    }
}
