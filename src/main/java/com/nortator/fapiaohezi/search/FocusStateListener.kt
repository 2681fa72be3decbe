/*
 * Forwards Compose focus changes to SearchActivity.setFocused, passing the held MutableState and
 * the new focus flag, so a modifier callback can update the shared focus state.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusStateListener(private val isFocused: MutableState<Boolean>) :
    (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        onFocusChanged(focusState)
    }

    /**
     * @param focusState 焦点状态
     */
    fun onFocusChanged(focusState: FocusState) {
        SearchActivity.setFocused(isFocused, focusState.isFocused)
    }
}
