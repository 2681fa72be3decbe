/*
 * Collects the fragment's view model result flow for as long as the calling coroutine runs,
 * handling each emitted pair of code and message in order. Each emission hides the loading
 * indicator and shows the message as a toast before the code is checked.
 */
package reimbursement.tag.ui

import app.dialog.dismissLoading
import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CollectResults(
    private val fragment: ReimbursementTagSelectFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * collect suspends this call until resultFlow completes or the coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.resultFlow.collect(ResultCollector(fragment))
    }

    private class ResultCollector(
        private val fragment: ReimbursementTagSelectFragment
    ) : FlowCollector<Pair<Int, String>> {
        override suspend fun emit(value: Pair<Int, String>) {
            fragment.dismissLoading()
            fpToast(value.second)
            // A result code of 1 closes the sheet after notifying the listener
            if (value.first == 1) {
                // The listener runs before dismiss, while the sheet is still shown; a null
                // listener is skipped.
                fragment.listener?.invoke()
                fragment.dismiss()
            }
        }
    }
}
