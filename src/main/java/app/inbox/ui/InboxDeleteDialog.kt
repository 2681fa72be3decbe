/*
 * Shows a new AutoResendSettingFragment over the current top activity and registers an
 * InboxDeleteDialogDismiss as its dismiss callback. That callback is built from this object's view
 * model and email.
 */
package app.inbox.ui

import app.email.resendsetting.AutoResendSettingFragment
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel

class InboxDeleteDialog(private val model: InboxViewModel, private val bean: EmailBean) : () -> Unit {

    override fun invoke() {
        AutoResendSettingFragment
            .newInstance()
            .setOnDismiss(InboxDeleteDialogDismiss(model, bean))
            .showFrom(ActivityUtils.getTopActivity())
    }
}
