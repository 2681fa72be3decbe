/*
 * Stores a picked end date. A null pick becomes an empty string, which skips the range check on
 * confirm.
 */
package app.topmenu

import androidx.compose.runtime.MutableState

class EndDateChangeHandler(
    val endDate: MutableState<String>
) : Function1<String?, Unit> {

    override fun invoke(date: String?) {
        setEndDate(date)
    }

    fun setEndDate(date: String?) {
        endDate.value = date ?: ""
    }
}
