/*
 * Callback object that calls setFlag with its flag and false.
 */
package talvelio

import androidx.compose.runtime.MutableState

class SetFlagFalse(private val flag: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        setFlag(flag, false)
    }
}
