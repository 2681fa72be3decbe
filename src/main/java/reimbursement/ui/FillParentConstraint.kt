/*
 * Shared constraint lambda passing k() with j().d() and l() with j().e(), both with 0f margins.
 */
package reimbursement.ui

object FillParentConstraint : (i3.f_2) -> Unit {
    override fun invoke(constrainAs: i3.f_2) {
        with(constrainAs) {
            i3.y0_2.a_2.a(k(), j().d(), 0f, 0f, 6, null)
            i3.h0_2.a_2.a(l(), j().e(), 0f, 0f, 6, null)
        }
    }
}
