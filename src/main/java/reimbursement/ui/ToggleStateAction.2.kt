/*
 * Flips the given Compose Boolean state on each call, so two calls restore the original value.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

internal class ToggleStateAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
