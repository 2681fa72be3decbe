/*
 * Filters tag name edits: any value longer than ten characters is dropped, and every other value
 * is copied into the tag view model.
 */
package app.tag

import com.nortator.fapiaohezi.tag.updateInputValue
import androidx.compose.ui.text.input.TextFieldValue

class InputTextHandler(private val fragment: TagSelectFragment) : (TextFieldValue) -> Unit {

    override fun invoke(value: TextFieldValue) {
        // Tag names are limited to 10 characters
        if (value.text.length > 10) {
            return
        }
        fragment.tagViewModel.updateInputValue(value.copy())
    }
}
