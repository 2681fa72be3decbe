/*
 * Opens the platform date picker set to a yyyy-MM-dd date and reports the pick back in the same
 * format through onDateSelected.
 */
package app.dialog

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日期选择弹窗：日期以 yyyy-MM-dd 传入和返回。
 */
class DatePickerDialog {

    /**
     * One shared pattern both parses defaultDate and formats the result, so the two always agree.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * @param defaultDate 初始日期，空时为今天
     * @param cancelable 点击弹窗外部或返回键是否关闭
     * @param maxDate 可选的最晚日期
     * @param onDateSelected 选中的日期（yyyy-MM-dd）
     */
    fun show(
        context: Context,
        title: String,
        defaultDate: String?,
        cancelable: Boolean = true,
        maxDate: Calendar? = null,
        onDateSelected: (String?) -> Unit,
    ) {
        val calendar = Calendar.getInstance()
        // Null, empty or unparseable input leaves the calendar on today, since runCatching turns a
        // parse error into null; the parser is lenient, so a month of 13 rolls into January of the
        // next year.
        defaultDate?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { format.parse(it) }.getOrNull() }
            ?.let { calendar.time = it }
        // The picker's month is zero-based like Calendar's, so it goes into set unchanged; the
        // current time of day stays in selected but the format drops it.
        val dialog = android.app.DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val selected = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
                onDateSelected(format.format(selected.time))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        dialog.setTitle(title)
        dialog.setCancelable(cancelable)
        // Applied in epoch milliseconds; days after this limit cannot be picked.
        maxDate?.let { dialog.datePicker.maxDate = it.timeInMillis }
        dialog.show()
    }
}
