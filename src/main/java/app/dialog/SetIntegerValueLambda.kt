package app.dialog

import androidx.compose.runtime.MutableState

class SetIntegerValueLambda(
    val value: Int,
    val counter: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(input: Int) {
        updateValue(input)
    }

    // The argument is ignored; the captured value is written instead.
    fun updateValue(input: Int) {
        counter.value = value
    }
}
