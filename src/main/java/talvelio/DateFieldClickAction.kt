/*
 * Handles a click on the date field by clearing focus, hiding the soft keyboard and opening a date
 * picker preset to the model's date. Outside NORMAL mode it only opens the picker. In NORMAL mode
 * it first switches the page to EDIT and shows an edit tip.
 */
package talvelio

import android.content.Context
import com.blankj.utilcode.util.KeyboardUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.DatePickerDialog
import app.dialog.ToastHelper
import androidx.compose.ui.focus.FocusManager

class DateFieldClickAction(
    private val model: TalveLioViewModel,
    private val focusManager: FocusManager,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The two branches pass different onDateSelected handlers: CompanyNameInputHandler when
        // the page is not NORMAL, TaxNoInputHandler right after switching to EDIT.
        if (model.pageMode != EditMode2.NORMAL) {
            focusManager.clearFocus()
            // The keyboard call and the dialog need an ActivityLoadingHelper, so if the context is
            // not one, no picker opens.
            val activityHelper = context as? ActivityLoadingHelper
            if (activityHelper != null) {
                KeyboardUtils.hideSoftInput(activityHelper)
                val dialog = DatePickerDialog()
                dialog.show(
                    activityHelper,
                    "请选择开票日期",
                    model.date,
                    onDateSelected = CompanyNameInputHandler(model)
                )
            }
        } else {
            // On tab 2 a tip is shown and the mode stays NORMAL.
            if (model.selectedTab == 2) {
                ToastHelper.fpToast(R.string.tab_expense_edit_tip)
                return
            }
            focusManager.clearFocus()
            // The mode is set before the context cast, so it changes even when no picker can open.
            model.pageMode = EditMode2.EDIT
            val activityHelper = context as? ActivityLoadingHelper
            if (activityHelper != null) {
                KeyboardUtils.hideSoftInput(activityHelper)
                val dialog = DatePickerDialog()
                dialog.show(
                    activityHelper,
                    "请选择开票日期",
                    model.date,
                    onDateSelected = TaxNoInputHandler(model)
                )
            }
            // This tip is shown even when the cast failed and no picker opened.
            ToastHelper.fpToast(R.string.edit_mode_tip)
        }
    }
}
