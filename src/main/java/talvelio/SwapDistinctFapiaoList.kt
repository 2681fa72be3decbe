/*
 * Passes the view model's selection list and a duplicate-free copy of the given list to swapList.
 */
package talvelio

import app.fapiao.detail.FapiaoViewModel
import app.util2.swapList
import com.nortator.fapiaohezi.network.response.FapiaoBean

class SwapDistinctFapiaoList(
    private val viewModel: FapiaoViewModel,
    private val list: ArrayList<FapiaoBean>,
) : () -> Unit {
    override fun invoke() {
        // distinct keeps the first occurrence of each equal bean, so [a, b, a] becomes [a, b].
        swapList(viewModel.fapiaoList, list.distinct())
    }
}
