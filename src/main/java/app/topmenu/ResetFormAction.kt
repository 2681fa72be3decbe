/*
 * Returns the main and tag view models to their blank state, then calls the supplied callback.
 */
package app.topmenu

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.tag.TagViewModel
import splitties.init.appCtx

class ResetFormAction(
    private val model: MainViewModel,
    private val tagModel: TagViewModel,
    private val onReset: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        resetForm()
    }

    private fun resetForm() {
        // The placeholder company's name comes from app resources through the global application
        // context.
        val defaultCompanyName = appCtx.resources.getString(R.string.top_bar_menu_no_company_title)
        // -999 marks the "no company" placeholder entry
        model.selectedCompany = CompanyBean(-999L, defaultCompanyName)
        model.selectedCategories.clear()
        model.addIngressedPath = null
        tagModel.tags.clear()
        model.searchText = ""
        model.searchFieldValue = TextFieldValue()
        model.titleFieldValue = TextFieldValue()
        model.pageTitle = null
        model.fileNameHint = null
        // Clears the busy flags so no import, paging or move still appears in progress.
        model.isImporting = false
        model.isLoadingMore = false
        model.isMoving = false
        // Runs last, so the callback sees every field already cleared.
        onReset()
    }
}
