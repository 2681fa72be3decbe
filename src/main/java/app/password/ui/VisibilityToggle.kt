/*
 * Click callback that inverts the shared visibility state by writing back the negation of its
 * current value.
 */
package app.password.ui

import androidx.compose.runtime.MutableState

/** Приводит к изменению видимости поля пароля. */
internal class VisibilityToggle(
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ChangePasswordFragment.setNewPasswordVisible(visible, !ChangePasswordFragment.isNewPasswordVisible(visible))
    }
}
