package app.topmenu

import com.nortator.fapiaohezi.MainViewModel
import app.topmenu.TopMenuItem as TitleType

class MoreMenuToggleAction(private val model: MainViewModel) : () -> Unit {

    override fun invoke() {
        toggleMore()
    }

    private fun toggleMore() {
        when {
            model.hasNewPopup -> model.hasNewPopup = false
            model.isSavingFapiao -> model.isSavingFapiao = false
            else -> {
                model.titleType = TitleType.MORE
                model.companyVersion = !model.companyVersion
            }
        }
    }
}
