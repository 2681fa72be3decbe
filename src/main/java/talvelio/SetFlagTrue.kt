/*
 * Callback object that calls setFlag with its flag and true.
 */
package talvelio

import androidx.compose.runtime.MutableState

class SetFlagTrue(private val flag: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        setFlag(flag, true)
    }
}
