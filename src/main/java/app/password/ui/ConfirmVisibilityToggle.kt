/*
 * Click callback that flips the shared visibility state by reading its current value and writing
 * back the negation.
 */
package app.password.ui

import androidx.compose.runtime.MutableState

/** Приводит к изменению видимости поля пароля. */
internal class ConfirmVisibilityToggle(
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ChangePasswordFragment.setRepeatPasswordVisible(visible, !ChangePasswordFragment.isRepeatPasswordVisible(visible))
    }
}
