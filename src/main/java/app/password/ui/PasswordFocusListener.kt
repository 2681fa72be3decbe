/*
 * Focus callback that stores each isFocused change in the shared state through
 * ChangePasswordFragment.setCodeFocused.
 */
package app.password.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Приводит к изменению фокуса поля текущего пароля. */
internal class PasswordFocusListener(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        ChangePasswordFragment.setCodeFocused(focused, focusState.isFocused)
    }
}
