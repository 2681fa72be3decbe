/*
 * Sets whatFlag to true first, then calls setFlag with hideFlag and false.
 */
package talvelio

import androidx.compose.runtime.MutableState

class SetFlagAndHide(
    private val whatFlag: MutableState<Boolean>,
    private val hideFlag: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        whatFlag.value = true
        setFlag(hideFlag, false)
    }
}
