package reimbursement.archive.components

import i3.f_2
import i3.g_2
import i3.y0_2

class ConstrainToGroupLambda(
    private val group: g_2
) : Function1<f_2, Unit> {
    override fun invoke(scope: f_2) {
        y0_2.a_2.a(
            scope.h(),
            scope.j().b(),
            0.0f,
            0.0f,
            6,
            null
        )
        f_2.f(
            scope,
            group,
            0.0f,
            2,
            null
        )
    }
}
