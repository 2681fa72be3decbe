/*
 * Sets the given Compose Boolean state to false on each call, so repeat calls change nothing.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

internal class DismissStateAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
