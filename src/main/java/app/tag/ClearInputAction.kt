/*
 * Callback that empties the tag input by handing updateInputValue a fresh empty TextFieldValue.
 */
package app.tag

import com.nortator.fapiaohezi.tag.updateInputValue
import androidx.compose.ui.text.input.TextFieldValue

class ClearInputAction(private val fragment: TagSelectFragment) : () -> Unit {

    override fun invoke() {
        fragment.tagViewModel.updateInputValue(TextFieldValue(""))
    }
}
