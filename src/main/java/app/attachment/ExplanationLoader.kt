/*
 * Launches SplitPdfLoader and an ErrorFlowCollector over the dialog's explanation flow as two
 * sibling coroutines in the receiver scope.
 */
package app.attachment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.ExplanationLoader(dialog: SituationExplanationDialog) {
    launch { SplitPdfLoader(dialog) }
    launch { dialog.viewModel.explanationFlow.collect(ErrorFlowCollector(dialog)) }
}
