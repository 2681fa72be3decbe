/*
 * Receives (code, message) results from a flow for the tag selection screen, resetting the screen
 * only when the code is 1.
 */
package app.tag

import com.nortator.fapiaohezi.tag.updateInputValue
import com.nortator.fapiaohezi.tag.setPage
import com.nortator.fapiaohezi.tag.loadTags
import androidx.compose.ui.text.input.TextFieldValue
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(private val fragment: TagSelectFragment) :
    FlowCollector<Pair<Int, String>> {

    override suspend fun emit(value: Pair<Int, String>) {
        // Code 1: clear the input, go back to the list and reload the tags
        if (value.first == 1) {
            fragment.tagViewModel.updateInputValue(TextFieldValue(""))
            fragment.tagViewModel.setPage(TagPage.LIST)
            fragment.tagViewModel.loadTags()
        }
        // Runs for every code, so the loading indicator is always hidden and the message always
        // toasted, whether or not the reset happened.
        fragment.hideLoading()
        ToastHelper.fpToast(value.second)
    }
}
