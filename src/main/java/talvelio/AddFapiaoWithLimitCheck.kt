package talvelio

import app.dialog.FapiaoSelectionAlertDialog
import app.dialog.getNeedShowFapiaoSelectionAlertDialog
import app.fapiao.detail.FapiaoViewModel
import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.network.response.FapiaoBean

class AddFapiaoWithLimitCheck(
    private val viewModel: FapiaoViewModel,
    private val bean: FapiaoBean,
) : () -> Unit {
    override fun invoke() {
        if (getNeedShowFapiaoSelectionAlertDialog(viewModel.fapiaoList.size)) {
            FapiaoSelectionAlertDialog
                .newInstance()
                .setConfirmAction(AddFapiaoAfterConfirm(viewModel, bean))
                .showIn(a_2.d())
        } else {
            viewModel.fapiaoList.add(bean)
        }
    }
}
