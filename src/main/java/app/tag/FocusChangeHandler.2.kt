/*
 * Focus callback that writes isFocused into the shared showInputState: true while focused, false
 * after focus leaves.
 */
package app.tag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(private val showInputState: MutableState<Boolean>) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        showInputState.value = focusState.isFocused
    }
}
