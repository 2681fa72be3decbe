/*
 * Composable menu body with two items that act on the reimbursement sets selected in the view
 * model: one moves them back to in-progress, and the other archives them after a confirmation
 * dialog. Each click first asks ReimbursementStatusHelper whether the target status is allowed for
 * the current selection, and shows the returned hint as a toast if it is not. When the change is
 * allowed, a loading indicator appears if the top activity implements ActivityLoadingHelper, and
 * then the view model changes the status. Every click ends by writing false to the shared menu
 * state.
 */
package talvelio

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider
import app.dialog.ToastHelper
import app.util2.FPText
import app.util2.getFpSp
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.fpClickable
import reimbursement.ui.ArchiveAlertDialog
import reimbursement.ui.ArchiveStatus
import reimbursement.ui.ReimbursementStatus
import reimbursement.ui.ReimbursementStatusHelper
import ui.theme.Black1

class ReimbursementBatchMenuContent(
    private val model: ReimbursementViewModel,
    private val state: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        renderBatchMenuItems(columnScope)
    }

    @Composable
    fun renderBatchMenuItems(columnScope: ColumnScope) {
            // Size comes before fpClickable and padding comes after it, so the whole 168x52dp cell
            // responds to taps while the text is inset by 12dp.
            val modifier = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    // The helper returns a pair: whether the change is allowed, and a message to
                    // show when it is not.
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.IN_PROGRESS)
                    if (isSuccess) {
                        val temp = model.selectedReimbursements().map { it.id }
                        // The cast gives null when the top activity is not an
                        // ActivityLoadingHelper, and then only the indicator is skipped; the
                        // status change still runs.
                        val loadingHelper = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                        if (loadingHelper != null) {
                            loadingHelper.showLoading(loadingHelper.resources.getString(2131821018))
                        }
                        model.changeReimbursementStatus(temp, ReimbursementStatus.IN_PROGRESS, false)
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    // This runs after both branches, so the menu closes as soon as an item is
                    // tapped.
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText(
                text = "批量转回【报销中】",
                modifier = modifier,
                color = Black1,
                fontSize = getFpSp(17),
                contentAlignment = Alignment.CenterStart
            )
            // Separates the two menu items.
            FPHorizontalDivider()
            val modifier2 = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.ARCHIVED)
                    if (isSuccess) {
                        // Ask for confirmation before archiving the selection
                        ArchiveAlertDialog.newInstance(ArchiveStatus.ARCHIVE)
                            .setOnConfirm {
                                // Ids are read when the user confirms, not when the item was
                                // tapped, so the selection at confirm time is what gets archived.
                                val temp = model.selectedReimbursements().map { it.id }
                                val loadingHelper = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                                if (loadingHelper != null) {
                                    loadingHelper.showLoading(loadingHelper.resources.getString(2131821018))
                                }
                                model.changeReimbursementStatus(temp, ReimbursementStatus.ARCHIVED, false)
                            }
                            .showIn(ActivityUtils.getTopActivity())
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText(
                text = "归档报销集",
                modifier = modifier2,
                color = Black1,
                fontSize = getFpSp(17),
                contentAlignment = Alignment.CenterStart
            )
    }
}

/** 确认归档 */
private fun ArchiveAlertDialog.setOnConfirm(listener: () -> Unit): ArchiveAlertDialog = setOnConfirmListener(listener)
