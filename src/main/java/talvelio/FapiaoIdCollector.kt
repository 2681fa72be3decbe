/*
 * When invoked, collects ids from the view model's fapiao list and hands them to the callback.
 */
package talvelio

import app.fapiao.detail.FapiaoViewModel
import valbevik.orZero

class FapiaoIdCollector(
    private val viewModel: FapiaoViewModel,
    private val onCollected: (ArrayList<Long>) -> Unit
) : () -> Unit {
    override fun invoke() {
        // One entry per list item, in list order, each passed through orZero.
        val ids = viewModel.fapiaoList.map { it.id.orZero() }
        onCollected(ids as ArrayList<Long>)
    }
}
