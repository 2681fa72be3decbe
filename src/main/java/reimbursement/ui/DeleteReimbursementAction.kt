package reimbursement.ui

import c1.MutableState
import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import reimbursement.tag.ui.ReimbursementTagSelectFragment

class DeleteReimbursementAction(
    val bean: ReimbursementBean,
    val action: Function0<Unit>?,
    val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        delete()
    }

    fun delete() {
        ReimbursementTagSelectFragment.newInstance(bean)
            .setListener(InvokeCallbackAction(action))
            .showIn(a_2.d())
        state.value = false
    }
}
