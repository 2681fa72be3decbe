/*
 * Opens validation for the selected invoices that have positive ids, or shows a toast when none
 * remain. In both cases it then calls setFlag with showLoading and false.
 */
package talvelio

import android.content.Context
import androidx.compose.runtime.MutableState
import valbevik.orZero
import app.fapiao.detail.FapiaoViewModel
import app.dialog.fpToast
import validate.openValidateForFapiaoIds

class ValidateSelectedInvoices(
    private val fapiaoViewModel: FapiaoViewModel,
    private val context: Context,
    private val showLoading: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // Ids of zero or below are dropped after orZero, so ids 5, 0 and 9 leave 5 and 9.
        val items = fapiaoViewModel.fapiaoList.map { it.id.orZero() }
            .filter { it > 0L }
        if (items.isEmpty()) {
            fpToast("暂无可验真的发票")
            setFlag(showLoading, false)
            return
        }
        openValidateForFapiaoIds(context, items)
        setFlag(showLoading, false)
    }
}
