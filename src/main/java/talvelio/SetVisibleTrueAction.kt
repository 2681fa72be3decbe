/*
 * Sets the held Compose boolean state to true each time it runs.
 */
package talvelio

import androidx.compose.runtime.MutableState

internal class SetVisibleTrueAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
