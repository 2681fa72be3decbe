package reimbursement.archive.components

import i3.f_2
import i3.h0_2
import i3.y0_2

object ConstrainTextEndLambda : Function1<f_2, Unit> {
    override fun invoke(scope: f_2) {
        y0_2.a_2.a(
            scope.k(),
            scope.j().d(),
            d3.g_2.j(12f),
            0.0f,
            4,
            null
        )
        h0_2.a_2.a(
            scope.l(),
            scope.j().e(),
            d3.g_2.j(16f),
            0.0f,
            4,
            null
        )
    }
}
