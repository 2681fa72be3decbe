/*
 * Flips a shared Compose boolean state on each call, so false becomes true and then false again.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val state: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        toggle()
    }

    fun toggle() {
        state.value = !state.value
    }
}
