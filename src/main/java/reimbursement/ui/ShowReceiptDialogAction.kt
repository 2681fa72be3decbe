/*
 * Handles the camera option of AddReceiptAction's menu. It runs the login interceptor chain and,
 * on success, runs ImportAttachmentAction with fragment, bean and activity all set, so that action
 * takes its view-model path.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.login.LoginInterceptorChain

class ShowReceiptDialogAction(
    private val activity: FragmentActivity,
    private val fragment: FapiaoSelectFragment,
    private val bean: FapiaoBean
) : () -> Unit {
    override fun invoke() {
        LoginInterceptorChain.builder(activity).withLogin(false).onSuccess(
            ImportAttachmentAction(
                fragment, bean, activity
            )
        ).build()
    }
}
