/*
 * Stores a picked start date. A null pick becomes an empty string, so the range check in
 * ConfirmFilterAction is skipped.
 */
package app.topmenu

import androidx.compose.runtime.MutableState

class StartDateChangeHandler(
    val startDate: MutableState<String>
) : Function1<String?, Unit> {

    override fun invoke(date: String?) {
        setStartDate(date)
    }

    fun setStartDate(date: String?) {
        startDate.value = date ?: ""
    }
}
