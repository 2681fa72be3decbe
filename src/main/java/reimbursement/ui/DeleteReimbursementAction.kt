/*
 * Opens the tag-selection fragment for a reimbursement on the current top activity, then clears
 * the caller's boolean state.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import reimbursement.tag.ui.ReimbursementTagSelectFragment

class DeleteReimbursementAction(
    val bean: ReimbursementBean,
    val action: Function0<Unit>?,
    val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        delete()
    }

    /**
     * The optional callback goes to the fragment's listener, wrapped so that a null callback does
     * nothing. The state is cleared right after the fragment is shown.
     */
    fun delete() {
        ReimbursementTagSelectFragment.newInstance(bean)
            .setListener(InvokeCallbackAction(action))
            .showIn(ActivityUtils.getTopActivity())
        state.value = false
    }
}
