/*
 * Focus-change callback that copies whether its target is focused into a shared Boolean state,
 * true while focused and false otherwise.
 */
package app.tag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(private val editFieldFocused: MutableState<Boolean>) :
    Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        onFocusChanged(focusState)
    }

    private fun onFocusChanged(focusState: FocusState) {
        editFieldFocused.value = focusState.isFocused
    }
}
