package talvelio

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider_9cHIKzk
import app.dialog.ToastHelper
import app.util2.FPText_tAt2_RQ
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
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        renderSettleMenuItems(columnScope, composer, changed)
    }

    fun renderSettleMenuItems(columnScope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1380124889, changed, -1, "com.nortator.fapiaohezi.talvelio.ReimbursementEditBottomCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BottomSelectMenu.kt:875)")
            }
            val modifier = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.ARCHIVED)
                    if (isSuccess) {
                        val temp = model.selectedReimbursements().map { it.id }
                        MarkAsReimbursedDialog.newInstance(temp)
                            .setOnConfirm {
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
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText_tAt2_RQ(
                "批量标为【已报销】",
                modifier,
                Orange1,
                getFpSp(17, composer, 6),
                0L, null, null, null, 0L, null,
                Alignment.CenterStart,
                0L, 0, false, 0, null, null,
                composer, 390, 6, 130032
            )
            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0F, 0.0F, 0.0F, 0.0F, composer, 0, 63)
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
                                    loadingHelper.showLoading(loadingHelper.resources.getString(2131820801))
                                }
                                model.cancelReimbursements(selected)
                            }
                            .showIn(ActivityUtils.getTopActivity())
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText_tAt2_RQ(
                "解散报销集",
                modifier3,
                Black1,
                getFpSp(17, composer, 6),
                0L, null, null, null, 0L, null,
                Alignment.CenterStart,
                0L, 0, false, 0, null, null,
                composer, 390, 6, 130032
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
