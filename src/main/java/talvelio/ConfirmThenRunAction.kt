package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero
import navigation.AppNavigator

class ConfirmThenRunAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val fapiaoBean: FapiaoBean,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The status is read on each invoke rather than captured at construction, so a later
        // change to it takes effect.
        if (mainViewModel.reimbursementStatus == 2) {
            AppNavigator.openTalveLio(context, fapiaoBean.id.orZero(), mainViewModel.reimbursementStatus)
        } else {
            action()
        }
    }
}
