package app.topmenu

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dialog.DatePickerDialog
import com.blankj.utilcode.util.TimeUtils
import java.util.Calendar

class StartDatePickerAction(
    val context: Context,
    val startDate: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        showStartPicker()
    }

    fun showStartPicker() {
        val picker = DatePickerDialog()
        var defaultDate = startDate.value
        // An empty start date means none has been chosen yet, so the picker opens on today,
        // formatted as yyyy-MM-dd.
        if (defaultDate.isEmpty()) {
            defaultDate = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
        }
        // maxDate is taken fresh on every opening, so it follows the current moment rather than
        // when this action was built.
        picker.show(
            context, "请选择起始日期", defaultDate, false,
            maxDate = Calendar.getInstance(), onDateSelected = StartDateChangeHandler(startDate)
        )
    }
}
