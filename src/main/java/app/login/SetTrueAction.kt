/*
 * A no-argument callback that sets the wrapped Compose boolean state to true when invoked.
 */
package app.login

import androidx.compose.runtime.MutableState

class SetTrueAction(val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setTrue()
    }

    fun setTrue() {
        state.value = true
    }
}
