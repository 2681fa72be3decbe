/*
 * Deletes one fapiao when invoked by removing that same bean from the view model's fapiaoEdit
 * collection; nothing else is notified here.
 */
package reimbursement.ui

import app.fapiao.detail.FapiaoViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

class DeleteFapiaoAction(private val viewModel: FapiaoViewModel, private val fapiao: FapiaoBean) :
    () -> Unit {
    override fun invoke() {
        deleteFapiao()
    }

    private fun deleteFapiao() {
        viewModel.fapiaoEdit.remove(fapiao)
    }
}
