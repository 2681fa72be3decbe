/*
 * Starts processing one email through the view model, showing a loading indicator first where
 * possible.
 */
package app.inbox.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel

class InboxDeleteFinish(private val model: InboxViewModel, private val bean: EmailBean) :
    () -> Unit {
    override fun invoke() {

        // Activities that don't implement ActivityLoadingHelper get no loading indicator, but
        // processEmail still runs.
        ActivityUtils.getTopActivity().let {
            (it as? ActivityLoadingHelper)?.showLoading()
        }

        model.processEmail(bean.id)
    }
}
