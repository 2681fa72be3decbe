/*
 * Routes the click through LoginInterceptorChain with withLogin(), and on success runs
 * OpenInboxAction to open the inbox tab.
 */
package talvelio

import android.content.Context
import app.login.LoginInterceptorChain

class OpenInboxClickAction(private val context: Context) : () -> Unit {
    override fun invoke() { openInboxAndRefresh() }

    private fun openInboxAndRefresh() = LoginInterceptorChain.builder(context)
        .withLogin()
        .onSuccess(OpenInboxAction(context))
        .build()
}
