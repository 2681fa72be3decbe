/*
 * Collects (status, message) pairs, and for every one hides the fragment's loading indicator and
 * toasts the message. The status value is ignored.
 */
package app.tag

import app.dialog.hideLoading
import app.dialog.fpToast
import kotlinx.coroutines.flow.FlowCollector

class ToastResultCollector(private val fragment: TagManageFragment) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Pair<Int, String>) {
        fragment.hideLoading()
        fpToast(result.second)
    }
}
