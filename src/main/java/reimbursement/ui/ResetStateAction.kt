package reimbursement.ui

import c1.MutableState

class ResetStateAction(
    val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        hide()
    }

    fun hide() {
        state.value = false
    }
}
