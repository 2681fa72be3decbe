/*
 * Focus callback that copies each isFocused change into the shared state through
 * ChangePasswordFragment.setNewPasswordFocused.
 */
package app.password.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Приводит к изменению фокуса поля пароля. */
internal class ConfirmFocusListener(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        ChangePasswordFragment.setNewPasswordFocused(focused, focusState.isFocused)
    }
}
