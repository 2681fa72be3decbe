/*
 * Sets the given state to false on every invoke, whatever it held.
 */
package talvelio

import androidx.compose.runtime.MutableState

class ResetBooleanAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { state.value = false }
}
