/*
 * No-argument callback that sets a shared Boolean state to true on every call.
 */
package app.tag

import androidx.compose.runtime.MutableState

class SetTrueAction(private val flag: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        setTrue()
    }

    private fun setTrue() {
        flag.value = true
    }
}
