/*
 * Opens the tag selection fragment for one reimbursement on the top activity, with the optional
 * callback as its listener, wrapped so that a null callback does nothing.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import reimbursement.tag.ui.ReimbursementTagSelectFragment

internal class DeleteReimbursementAction(
    private val bean: ReimbursementBean,
    private val callback: (() -> Unit)?,
    private val saving: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ReimbursementTagSelectFragment
            .newInstance(bean)
            .setListener(InvokeCallbackAction(callback))
            .showIn(ActivityUtils.getTopActivity())
        // The saving flag is cleared as soon as showIn returns, not when the fragment closes.
        saving.value = false
    }
}
