/*
 * Adds an invoice bean to the view model's selection list, first asking whether the selection
 * alert dialog must be shown.
 */
package talvelio

import app.dialog.FapiaoSelectionAlertDialog
import app.dialog.getNeedShowFapiaoSelectionAlertDialog
import app.fapiao.detail.FapiaoViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.FapiaoBean

class AddFapiaoWithLimitCheck(
    private val viewModel: FapiaoViewModel,
    private val bean: FapiaoBean,
) : () -> Unit {
    override fun invoke() {
        // The check gets the list size before this bean is added. When it passes, the bean is
        // added only through the dialog's confirm action, AddFapiaoAfterConfirm, and not here.
        if (getNeedShowFapiaoSelectionAlertDialog(viewModel.fapiaoList.size)) {
            FapiaoSelectionAlertDialog
                .newInstance()
                .setConfirmAction(AddFapiaoAfterConfirm(viewModel, bean))
                .showIn(ActivityUtils.getTopActivity())
        } else {
            viewModel.fapiaoList.add(bean)
        }
    }
}
