package app.tag

import androidx.compose.ui.text.input.TextFieldValue

class ClearInputAction(private val fragment: TagSelectFragment) : () -> Unit {

    override fun invoke() {
        fragment.tagViewModel.updateInputValue(TextFieldValue(""))
    }
}
