/*
 * Collects the view model's split results, handing each one to SplitPdfCollector.
 */
package app.attachment

/**
 * 拆分 PDF
 *
 */
internal class SplitPdfLoader(private val dialog: SituationExplanationDialog) {
    suspend operator fun invoke() {
        dialog.viewModel.splitResultFlow.collect(SplitPdfCollector(dialog))
    }
}
