package reimbursement.archive.components

import i3.f_2
import i3.g_2
import i3.h0_2
import i3.y0_2

class ConstrainAboveLambda(
    private val group: g_2
) : Function1<f_2, Unit> {
    override fun invoke(scope: f_2) {
        y0_2.a_2.a(
            scope.h(),
            group.b(),
            d3.g_2.j(-4f),
            0.0f,
            4,
            null
        )
        h0_2.a_2.a(
            scope.l(),
            group.e(),
            d3.g_2.j(-4f),
            0.0f,
            4,
            null
        )
    }
}
