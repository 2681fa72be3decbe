/*
 * Composable menu body with two items that act on the view model's selected reimbursement sets:
 * one marks them reimbursed, and the other disbands them. Each item checks the move with
 * ReimbursementStatusHelper. If the move is allowed, it opens a confirmation dialog on the top
 * activity; if not, it shows the returned hint as a toast. Confirmed actions show a loading
 * indicator when the top activity implements ActivityLoadingHelper, then call the view model.
 * Every click writes false to the shared menu state.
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
import reimbursement.ui.ReimbursementStatus
import reimbursement.ui.ReimbursementStatusHelper
import ui.theme.Black1
import ui.theme.Orange1

class ReimbursementSettleMenuContent(
    private val model: ReimbursementViewModel,
    private val state: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        renderSettleMenuItems(columnScope)
    }

    @Composable
    fun renderSettleMenuItems(columnScope: ColumnScope) {
            // Size comes before fpClickable and padding comes after it, so the full 168x52dp cell
            // is tappable while the text is inset by 12dp.
            val modifier = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.ARCHIVED)
                    if (isSuccess) {
                        // Ids are captured before the dialog opens, so confirming applies to the
                        // selection as it was when the item was tapped.
                        val temp = model.selectedReimbursements().map { it.id }
                        MarkAsReimbursedDialog.newInstance(temp)
                            .setOnConfirm {
                                // When the top activity is not an ActivityLoadingHelper, the cast
                                // gives null and only the indicator is skipped.
                                val loadingHelper = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                                if (loadingHelper != null) {
                                    loadingHelper.showLoading(loadingHelper.resources.getString(2131821018))
                                }
                                model.changeReimbursementStatus(temp, ReimbursementStatus.REIMBURSED)
                            }
                            .showIn(ActivityUtils.getTopActivity())
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    // This runs in every branch, so the menu closes right away while any dialog is
                    // still waiting for confirmation.
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText(
                text = "批量标为【已报销】",
                modifier = modifier,
                color = Orange1,
                fontSize = getFpSp(17),
                contentAlignment = Alignment.CenterStart
            )
            // Separates the two menu items.
            FPHorizontalDivider()
            val modifier3 = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    // 解散报销集
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.CANCELED)
                    if (isSuccess) {
                        val temp = model.selectedReimbursements().map { it.id }
                        DisbandReimbursementDialog.newInstance(temp)
                            .setConfirmListener { selected: List<Long> ->
                                val loadingHelper = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                                if (loadingHelper != null) {
                                    // This path loads a different string resource id from the one
                                    // used by the status changes.
                                    loadingHelper.showLoading(loadingHelper.resources.getString(2131820801))
                                }
                                // Cancels the ids that the dialog passes to its listener, not temp
                                // directly.
                                model.cancelReimbursements(selected)
                            }
                            .showIn(ActivityUtils.getTopActivity())
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText(
                text = "解散报销集",
                modifier = modifier3,
                color = Black1,
                fontSize = getFpSp(17),
                contentAlignment = Alignment.CenterStart
            )
    }
}
