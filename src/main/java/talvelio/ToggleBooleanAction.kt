/*
 * Each invoke flips the given state, so two calls restore it.
 */
package talvelio

import androidx.compose.runtime.MutableState

class ToggleBooleanAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { state.value = !state.value }
}
