package reimbursement.ui

import c1.MutableState

class ToggleStateAction(
    val state: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        toggle()
    }

    fun toggle() {
        state.value = !state.value
    }
}
