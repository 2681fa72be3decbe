/*
 * Passes the current fapiaoList to the callback, then calls setFlag with showLoading and false.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.FapiaoViewModel

class PassInvoicesIfPresent(
    private val callback: ((List<FapiaoBean>) -> Unit)?,
    private val fapiaoViewModel: FapiaoViewModel,
    private val showLoading: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // A null callback is skipped here, but the setFlag call below still runs.
        callback?.invoke(fapiaoViewModel.fapiaoList)
        setFlag(showLoading, false)
    }
}
