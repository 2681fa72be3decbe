/*
 * Callable that opens the tag selection fragment for one reimbursement on the current top
 * activity, then clears a shared busy flag.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import reimbursement.tag.ui.ReimbursementTagSelectFragment

class DeleteItemAction(
    private val bean: ReimbursementBean,
    private val callback: (() -> Unit)?,
    private val busy: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Wrapping the nullable callback gives the fragment a non-null listener that does nothing
        // when no callback was passed.
        ReimbursementTagSelectFragment.newInstance(bean).setListener(InvokeOptionalAction(callback))
            .showIn(ActivityUtils.getTopActivity())
        busy.value = false
    }
}
