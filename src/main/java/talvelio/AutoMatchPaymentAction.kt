/*
 * Handles the auto-match-payment entry. When auth reports true, it opens PaymentMatchActivity,
 * going through requestAutoMatchPayment first if the host is a FragmentActivity without
 * READ_MEDIA_IMAGES. Otherwise it shows the auto-match intro settings page. Team mode on the
 * shared MainViewModel is cleared on every path.
 */
package talvelio

import android.Manifest
import android.content.Context
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.SettingPage
import app.setting.CommonSettingFragment
import app.setting.instance
import app.setting.showIn
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchActivity
import permission.PermissionHelper

class AutoMatchPaymentAction(
    private val context: Context,
    private val model: MainViewModel,
    private val auth: State<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        val isAuth = auth.isTrue()
        if (isAuth) {
            val activity = context as? FragmentActivity
            // If the context is not a FragmentActivity, the permission check is skipped and the
            // screen opens directly through the else branch.
            if (activity != null && !PermissionHelper.isGranted(
                    activity,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            ) {
                // Here the launch happens inside the lambda passed to requestAutoMatchPayment, so
                // when it runs depends on that function.
                requestAutoMatchPayment(activity) {
                    context.startActivity(PaymentMatchActivity.createIntent(context))
                }
            } else {
                context.startActivity(
                    PaymentMatchActivity.createIntent(
                        context
                    )
                )
            }

        } else {
            CommonSettingFragment.instance(SettingPage.AUTO_MATCH_PAYMENT_INTRO)
                .showIn(context as? ActivityLoadingHelper)
        }
        model.isTeamModeEnabled = false
    }
}
