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
import reimbursement.ui.ArchiveAlertDialog
import reimbursement.ui.ArchiveStatus
import reimbursement.ui.ReimbursementStatus
import reimbursement.ui.ReimbursementStatusHelper
import ui.theme.Black1

class ReimbursementBatchMenuContent(
    private val model: ReimbursementViewModel,
    private val state: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        renderBatchMenuItems(columnScope, composer, changed)
    }

    fun renderBatchMenuItems(columnScope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-681525378, changed, -1, "com.nortator.fapiaohezi.talvelio.ReimbursementEditBottomCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BottomSelectMenu.kt:827)")
            }
            val modifier = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.IN_PROGRESS)
                    if (isSuccess) {
                        val temp = model.selectedReimbursements().map { it.id }
                        val loadingHelper = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                        if (loadingHelper != null) {
                            loadingHelper.showLoading(loadingHelper.resources.getString(2131821018))
                        }
                        model.changeReimbursementStatus(temp, ReimbursementStatus.IN_PROGRESS, false)
                    } else {
                        ToastHelper.fpToast(hint)
                    }
                    state.value = false
                }
                .padding(start = 12.dp)
            FPText_tAt2_RQ(
                "批量转回【报销中】",
                modifier,
                Black1,
                getFpSp(17, composer, 6),
                0L, null, null, null, 0L, null,
                Alignment.CenterStart,
                0L, 0, false, 0, null, null,
                composer, 390, 6, 130032
            )
            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0F, 0.0F, 0.0F, 0.0F, composer, 0, 63)
            val modifier2 = Modifier
                .size(168.dp, 52.dp)
                .fpClickable {
                    val (isSuccess, hint) = ReimbursementStatusHelper.isUpdateStatusEnable(model.selectedReimbursements(), ReimbursementStatus.ARCHIVED)
                    if (isSuccess) {
                        // Ask for confirmation before archiving the selection
                        ArchiveAlertDialog.newInstance(ArchiveStatus.ARCHIVE)
                            .setOnConfirm {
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
            FPText_tAt2_RQ(
                "归档报销集",
                modifier2,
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
