/*
 * Clears every draft filter control at once, leaving no status, no selected tags and empty start
 * and end dates.
 */
package app.topmenu

import androidx.compose.runtime.MutableState
import reimbursement.ui.ReimbursementStatus
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

class ResetFilterAction(
    val tagList: SnapshotStateList<ReimbursementTagBean>,
    val status: MutableState<ReimbursementStatus?>,
    val startDate: MutableState<String>,
    val endDate: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        reset()
    }

    fun reset() {
        status.value = null
        // Only the draft list is emptied. InvoiceState keeps its applied tags until the next
        // confirm copies the draft over.
        tagList.clear()
        startDate.value = ""
        endDate.value = ""
    }
}
