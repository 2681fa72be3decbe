/*
 * Picks a border colour from two Compose states, which are read each time the function is invoked.
 */
package app.password.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.Red1

/** Выбирает цвет рамки поля ввода пароля. */
internal class BorderColorPicker(
    private val passwordRule: State<Boolean>,
    private val focused: MutableState<Boolean>,
) : () -> Color {
    override fun invoke(): Color {
        return when {
            // This check comes first, so a broken rule shows Red1 even while the field is focused.
            !ChangePasswordFragment.isPasswordRuleValid(passwordRule) -> Red1
            ChangePasswordFragment.isNewPasswordFocused(focused) -> Blue1
            else -> Border1
        }
    }
}
