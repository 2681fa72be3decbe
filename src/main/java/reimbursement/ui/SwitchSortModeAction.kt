package reimbursement.ui

import androidx.compose.runtime.MutableState
import app.dialog.CommonAlertDialog
import app.dialog.ToastHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * SwitchSortModeAction class implements the behavior of switching the sort mode for a reimbursement view.
 * It displays a confirmation dialog if switching from FREE_SORT mode and shows a toast message if switching to FREE_SORT mode.
 *
 * @property model The ReimbursementViewModel instance.
 * @property sortOrder The new sort order.
 * @property isOpen The MutableState<Boolean> instance representing whether the sort mode options are open.
 */
class SwitchSortModeAction(
    private val model: ReimbursementViewModel,
    private val sortOrder: SortOrder,
    private val isOpen: MutableState<Boolean>,
) : () -> Unit{

    /**
     * Invokes the action of switching the sort mode.
     */
    override fun invoke() {
        if (model.sortOrder != sortOrder) {
            if (model.sortOrder == SortOrder.FREE_SORT) {
                CommonAlertDialog.create(
                    title = "确定要切换为" + sortOrder.title + "？",
                    content = "切换后，您的手动排序结果将清空，只能重新排序",
                    positiveBtn = "切换排序",
                )
                    .withPositiveListener(
                        SwitchSortConfirmLambda(
                            model = model,
                            sortOrder = sortOrder
                        )
                    )
                    .showIn(ActivityUtils.getTopActivity())
            } else {
                model.sortOrder = sortOrder
                model.updateByType(GroupingType.ORDER_BY)

                if (sortOrder == SortOrder.FREE_SORT) {
                    ToastHelper.fpToast("已切换排序，拖拽卡片进行操作")
                }
            }
        }
        isOpen.value = false
    }
}
