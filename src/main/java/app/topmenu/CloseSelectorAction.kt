/*
 * Acts as a no-argument callback that opens the reimbursement tag management screen and then
 * switches editing off on the shared invoice state.
 */
package app.topmenu

import com.blankj.utilcode.util.a_2
import app.fapiao.search.InvoiceState
import reimbursement.tag.ui.ReimbursementTagManageFragment

class CloseSelectorAction(val state: InvoiceState) : () -> Unit {

    override fun invoke() {
        dismiss()
    }

    fun dismiss() {
        ReimbursementTagManageFragment.newInstance().showFromActivity(a_2.d())
        state.setEditing(false)
    }
}
