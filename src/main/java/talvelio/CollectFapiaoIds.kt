/*
 * Collects the id of every item in the view model's fapiaoList into a new ArrayList and passes it
 * to the callback.
 */
package talvelio

import valbevik.orZero
import app.fapiao.detail.FapiaoViewModel

class CollectFapiaoIds(private val fapiaoViewModel: FapiaoViewModel,
    private val onCollected: (ArrayList<Long>) -> Unit) : () -> Unit {
    override fun invoke() = collect()

    fun collect() {
        val result = arrayListOf<Long>()
        // Each id goes through orZero, so the result has one entry per item, in list order.
        result.addAll(fapiaoViewModel.fapiaoList.map { it.id.orZero() })
        onCollected(result)
    }
}
