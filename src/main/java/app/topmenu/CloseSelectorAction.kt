package app.topmenu

import com.blankj.utilcode.util.ActivityUtils
import app.fapiao.search.InvoiceState
import reimbursement.tag.ui.ReimbursementTagManageFragment

class CloseSelectorAction(val state: InvoiceState) : () -> Unit {

    override fun invoke() {
        dismiss()
    }

    fun dismiss() {
        ReimbursementTagManageFragment.newInstance().showFromActivity(ActivityUtils.getTopActivity())
        state.setEditing(false)
    }
}
