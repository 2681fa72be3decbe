/*
 * Shows the loading indicator, then submits the current text for import; the result collector
 * hides it.
 */
package app.ui.viewmodels

/**
 * 识别操作
 * @property fragment TextRecognitionFragment
 */
class RecognizeClickAction(private val fragment: TextRecognitionFragment) : () -> Unit {
   override fun invoke() {
      fragment.showLoading()
      fragment.viewModel.importSmsFapiao(fragment.viewModel.getUiState().text)
   }
}
