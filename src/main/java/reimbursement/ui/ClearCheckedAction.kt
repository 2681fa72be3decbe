/*
 * Callable that sets the shared checked state to false, whatever it held before.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState

class ClearCheckedAction(private val checked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        checked.value = false
    }
}
