/*
 * Invoking it clears the model's new-popup or saving flag first; only when neither is set does it
 * select MORE and flip companyVersion.
 */
package app.topmenu

import com.nortator.fapiaohezi.MainViewModel
import app.topmenu.TopMenuItem

class MoreMenuToggleAction(private val model: MainViewModel) : () -> Unit {

    override fun invoke() {
        toggleMore()
    }

    private fun toggleMore() {
        // Branches are checked in order, so each call changes only one state.
        when {
            model.hasNewPopup -> model.hasNewPopup = false
            model.isSavingFapiao -> model.isSavingFapiao = false
            else -> {
                model.titleType = TopMenuItem.MORE
                model.companyVersion = !model.companyVersion
            }
        }
    }
}
