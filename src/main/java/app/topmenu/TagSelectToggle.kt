/*
 * Click handler for one status chip. The selected flag is fixed when the handler is built, so its
 * creator must rebuild it whenever the selection changes.
 */
package app.topmenu

import androidx.compose.runtime.MutableState
import reimbursement.ui.ReimbursementStatus

class TagSelectToggle(
    val selected: Boolean,
    val status: ReimbursementStatus,
    val state: MutableState<ReimbursementStatus?>,
) : () -> Unit {

    override fun invoke() {
        select()
    }

    // Tapping the selected status clears the selection
    fun select() {
        state.value = if (selected) null else status
    }
}
