/*
 * Copies every invoice id, mapped through orZero, into a new ArrayList and passes it to the
 * callback, then calls setFlag with showLoading and false.
 */
package talvelio

import androidx.compose.runtime.MutableState
import valbevik.orZero
import app.fapiao.detail.FapiaoViewModel

class CollectIdsAndCallback(
    private val fapiaoViewModel: FapiaoViewModel,
    private val callback: (ArrayList<Long>) -> Unit,
    private val showLoading: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        val ids = ArrayList<Long>()
        ids.addAll(fapiaoViewModel.fapiaoList.map { it.id.orZero() })
        callback(ids)
        setFlag(showLoading, false)
    }
}
