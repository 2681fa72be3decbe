/*
 * Shows a dialog built for ArchiveStatus.UNARCHIVE on the top activity. Its unarchive listener
 * marks this bean reimbursed through that same activity, and the saving flag is cleared
 * afterwards.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

internal class UnarchiveReimbursementAction(
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val saving: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)
            ?.let {
                ArchiveAlertDialog
                    .newInstance(ArchiveStatus.UNARCHIVE)
                    .setOnUnarchiveListener(MarkReimbursedAction(it, model, bean))
                    .showIn(it)
            }
        // This runs whether or not the dialog was shown, since the cast above yields null for
        // activities that are not an ActivityLoadingHelper.
        saving.value = false
    }
}
