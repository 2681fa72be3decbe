package talvelio

import c1.y0_2

internal class SetVisibleTrueAction(private val state: y0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
