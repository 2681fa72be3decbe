/*
 * Stores a copy of each edited field value as the view model's UI state.
 */
package app.ui.viewmodels

import androidx.compose.ui.text.input.TextFieldValue

class TextChangedHandler(private val fragment: TextRecognitionFragment) : (TextFieldValue) -> Unit {
   override fun invoke(it: TextFieldValue) = fragment.viewModel.setUiState(it.copy())
}
