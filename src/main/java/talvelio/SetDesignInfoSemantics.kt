package talvelio

import i3.designInfoProvider
import i3.n0_2
import p2.x_2

class SetDesignInfoSemantics(
    private val provider: n0_2
) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        semantics.designInfoProvider = provider
    }
}
