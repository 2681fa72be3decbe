/*
 * Sets a shared Compose boolean state to false; calling it again when the state is already false
 * changes nothing.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

class ResetStateAction(
    val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        hide()
    }

    fun hide() {
        state.value = false
    }
}
