/*
 * Appends the captured invoice bean to the view model's selection list when invoked, with no limit
 * check.
 */
package talvelio

import app.fapiao.detail.FapiaoViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

class AddFapiaoAfterConfirm(
    private val viewModel: FapiaoViewModel,
    private val bean: FapiaoBean,
) : () -> Unit {
    override fun invoke() {
        viewModel.fapiaoList.add(bean)
    }
}
