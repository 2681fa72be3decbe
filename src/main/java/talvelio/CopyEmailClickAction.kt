/*
 * On invoke, builds a LoginInterceptorChain with withLogin(false) whose success step is a
 * CopyEmailToastAction holding the same email and state.
 */
package talvelio

import android.content.Context
import androidx.compose.runtime.MutableState
import app.login.LoginInterceptorChain

class CopyEmailClickAction(private val context: Context, private val email: String,
    private val loggedIn: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = copyEmailAndCheckLogin()

    fun copyEmailAndCheckLogin() {
        LoginInterceptorChain.builder(context)
            .withLogin(false)
            .onSuccess(CopyEmailToastAction(email, loggedIn))
            .build()
    }
}
