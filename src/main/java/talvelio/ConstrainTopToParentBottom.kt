package talvelio

import i3.f_2

object ConstrainTopToParentBottom : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        k().a(j().d())
        l().a(j().e())
    }
}
