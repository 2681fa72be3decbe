/*
 * Focus callback that forwards each isFocused change into the shared state through
 * ChangePasswordFragment.setRepeatPasswordFocused.
 */
package app.password.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Приводит к изменению фокуса поля повтора пароля. */
internal class NewPasswordFocusListener(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        ChangePasswordFragment.setRepeatPasswordFocused(focused, focusState.isFocused)
    }
}
