/*
 * Callback that runs the login interceptor chain with withLogin(false). It registers
 * ImportAttachmentAction as the success step, so the image selector opens after the chain
 * succeeds.
 */
package talvelio

import android.content.Context
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

internal class RequestPickerPermission(private val context: Context, private val model: TalveLioViewModel) : () -> Unit {
    override fun invoke() {
        requestPermissionAndPick()
    }

    fun requestPermissionAndPick() {
        LoginInterceptorChain.from(context)
            .withLogin(false)
            .onSuccess(ImportAttachmentAction(model, context))
            .build()
    }
}
