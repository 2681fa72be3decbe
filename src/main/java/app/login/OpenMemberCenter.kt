/*
 * Callback that starts VIPActivity from the given context and then records a tracking event.
 */
package app.login

import android.content.Context
import android.content.Intent
import com.nortator.fapiaohezi.vip.VIPActivity
import app.tracking.trackEvent

class OpenMemberCenter(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        Intent(context, VIPActivity::class.java).apply {
            context.startActivity(this)
            // The event is recorded only after startActivity returns, so no event is sent if
            // starting the activity throws.
            trackEvent("用户信息|打开会员", eatToast = true)
        }
    }
}
