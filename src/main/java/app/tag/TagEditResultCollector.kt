/*
 * Handles each (status, message) result by hiding the loading indicator and showing the message as
 * a toast. Only status 1 then empties the input, returns to the list page and requests a fresh tag
 * load.
 */
package app.tag

import com.nortator.fapiaohezi.tag.setInputText
import com.nortator.fapiaohezi.tag.setPage
import com.nortator.fapiaohezi.tag.loadTags
import androidx.compose.ui.text.input.TextFieldValue
import app.dialog.hideLoading
import app.dialog.fpToast
import kotlinx.coroutines.flow.FlowCollector

class TagEditResultCollector(private val fragment: TagManageFragment) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Pair<Int, String>) {
        fragment.hideLoading()
        fpToast(result.second)
        // A status of 0 or 2 stops after the toast, so the current page and text stay.
        if (result.first == 1) {
            fragment.viewModel.setInputText(TextFieldValue(""))
            fragment.viewModel.setPage(TagPage.LIST)
            fragment.viewModel.loadTags()
        }
    }
}
