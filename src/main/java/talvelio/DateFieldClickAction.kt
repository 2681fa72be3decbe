package talvelio

import android.content.Context
import com.blankj.utilcode.util.q_2
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.DatePickerDialog
import app.dialog.ToastHelper
import t1.FocusManager

class DateFieldClickAction(
    private val model: TalveLioViewModel,
    private val focusManager: FocusManager,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (model.pageMode != EditMode2.NORMAL) {
            focusManager.b()
            val activityHelper = context as? ActivityLoadingHelper
            if (activityHelper != null) {
                q_2.e(activityHelper)
                val dialog = DatePickerDialog()
                dialog.e(
                    activityHelper,
                    "请选择开票日期",
                    model.date,
                    callback = CompanyNameInputHandler(model)
                )
            }
        } else {
            if (model.selectedTab == 2) {
                ToastHelper.fpToast(R.string.tab_expense_edit_tip)
                return
            }
            focusManager.b()
            model.pageMode = EditMode2.EDIT
            val activityHelper = context as? ActivityLoadingHelper
            if (activityHelper != null) {
                q_2.e(activityHelper)
                val dialog = DatePickerDialog()
                dialog.e(
                    activityHelper,
                    "请选择开票日期",
                    model.date,
                    callback = TaxNoInputHandler(model)
                )
            }
            ToastHelper.fpToast(R.string.edit_mode_tip)
        }
    }
}
