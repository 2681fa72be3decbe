package app.topmenu

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dialog.DatePickerDialog
import com.blankj.utilcode.util.TimeUtils
import java.util.Calendar

class EndDatePickerAction(
    val context: Context,
    val endDate: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        showEndPicker()
    }

    fun showEndPicker() {
        val picker = DatePickerDialog()
        var defaultDate = endDate.value
        // An empty end date means none has been chosen yet, so the picker opens on today,
        // formatted as yyyy-MM-dd.
        if (defaultDate.isEmpty()) {
            defaultDate = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
        }
        // maxDate is taken fresh on every opening, so it follows the current moment rather than
        // when this action was built.
        picker.show(
            context, "请选择结束日期", defaultDate, false,
            maxDate = Calendar.getInstance(), onDateSelected = EndDateChangeHandler(endDate)
        )
    }
}
