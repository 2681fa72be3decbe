/*
 * Each emitted error pair hides the dialog's loading indicator, toasts the pair's string and then
 * dismisses the dialog; the Int is ignored.
 */
package app.attachment

import app.dialog.dismissLoading
import app.dialog.fpToast
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorFlowCollector(private val dialog: SituationExplanationDialog) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        dialog.dismissLoading()
        fpToast(value.second)
        dialog.dismiss()
    }
}
