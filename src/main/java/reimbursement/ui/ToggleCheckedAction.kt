/*
 * Callable that flips the shared checked state between true and false.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

class ToggleCheckedAction(private val checked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        checked.value = !checked.value
    }
}
