package talvelio

import c1.y0_2
import d3.p_2
import j2.s_2

internal class StateUpdateLambda(private val state: y0_2<p_2>) : (s_2) -> Unit {
    override fun invoke(result: s_2) {
        state.value = result.a()
    }
}
