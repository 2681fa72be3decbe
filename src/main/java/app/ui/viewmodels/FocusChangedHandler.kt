/*
 * Copies each focus change into the shared Boolean state: true while focused, false otherwise.
 */
package app.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangedHandler(private val focused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        focused.value = it.isFocused
    }
}
