/*
 * Composable content for an animated switch on LoginPriority. It picks the login card for the
 * current mode and passes along the model and the callbacks captured at construction.
 */
package app.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.login.LoginViewModel

class LoginContentSlot(
    private val model: LoginViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    // change flags handed over by the enclosing composable
    changed: Int,
    private val onPasswordSuccess: () -> Unit
) : @Composable (AnimatedVisibilityScope, LoginPriority) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        loginPriority: LoginPriority
    ) {
        renderContent(animatedVisibilityScope, loginPriority)
    }

    @Composable
    fun renderContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        loginPriority: LoginPriority
    ) {
        // AUTH_CODE gets the success and failure pair, while PASSWORD gets only onPasswordSuccess.
        // ONE_KEY draws nothing here.
        if (loginPriority == LoginPriority.AUTH_CODE) {
            AuthCodeLoginCard(model, onSuccess, onFailure)
        } else {
            if (loginPriority == LoginPriority.PASSWORD) {
                PasswordLoginCard(model, onPasswordSuccess)
            }
        }
    }
}
