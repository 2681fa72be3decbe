/*
 * Callback that clears focus and then sets a shared Boolean state to true, so composables reading
 * that state can react.
 */
package app.tag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class DismissAndSetFlagAction(
    private val focusManager: FocusManager,
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        dismissAndSetFlag()
    }

    private fun dismissAndSetFlag() {
        focusManager.clearFocus()
        flag.value = true
    }
}
