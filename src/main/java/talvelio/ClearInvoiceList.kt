/*
 * Clears the view model's fapiaoList in place whenever this callback is invoked.
 */
package talvelio

import app.fapiao.detail.FapiaoViewModel

class ClearInvoiceList(private val fapiaoViewModel: FapiaoViewModel) : () -> Unit {
    override operator fun invoke() {
        fapiaoViewModel.fapiaoList.clear()
    }
}
