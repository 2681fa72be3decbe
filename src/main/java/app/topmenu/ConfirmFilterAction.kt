/*
 * Applies a pending filter selection to an invoice search state when invoked as a plain function.
 * A start date later than the end date is rejected with a toast; otherwise dates, status and tags
 * are copied in before the callback runs.
 */
package app.topmenu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import app.dialog.ToastHelper
import reimbursement.ui.ReimbursementStatus
import app.fapiao.search.InvoiceState
import app.util2.TimeUtils
import util2.swapList

class ConfirmFilterAction(
    val state: InvoiceState,
    val tagList: SnapshotStateList<ReimbursementTagBean>,
    val onConfirm: () -> Unit,
    val startDate: MutableState<String>,
    val endDate: MutableState<String>,
    val status: MutableState<ReimbursementStatus?>,
) : () -> Unit {

    override fun invoke() {
        confirm()
    }

    fun confirm() {
        // Validate date range
        if (startDate.value.isNotEmpty() && endDate.value.isNotEmpty()) {
            val start = TimeUtils.stringToDateByDateFormat(startDate.value)
            // Equal dates pass, and the check is skipped if either date is empty or the start
            // fails to parse.
            if (start != null && start.after(TimeUtils.stringToDateByDateFormat(endDate.value))) {
                ToastHelper.fpToast("开始日期不能晚于结束日期")
                return
            }
        }
        state.setStartDate(startDate.value)
        state.setEndDate(endDate.value)
        state.setTagFilter(status.value)
        state.getReimbursementTags().swapList(tagList)
        // Runs after every setter, so the callback sees the fully updated state.
        onConfirm()
        // Editing stays on when the date check returns early.
        state.setEditing(false)
    }
}
