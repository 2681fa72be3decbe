package app.setting

import i3.g_2
import i3.f_2
import i3.a0_2

class ConstraintAnchorLambda(val reference: g_2) : Function1<f_2, Unit> {
    override fun invoke(p1: f_2) {
        applyConstraints(p1)
    }

    fun applyConstraints(scope: f_2) {
        with(scope) {
            f(reference)
            h().a(j().b(), d3.g_2.j(16))
            t(a0_2.a())
        }
    }
}
