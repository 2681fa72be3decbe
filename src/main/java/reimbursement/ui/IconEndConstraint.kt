/*
 * Same pairing as FillParentConstraint but with margins of 44 dp and 38 dp;
 * ReimbursementItemContent uses it for decorationRef.
 */
package reimbursement.ui

object IconEndConstraint : (i3.f_2) -> Unit {
    override fun invoke(constrainAs: i3.f_2) {
        with(constrainAs) {
            i3.y0_2.a_2.a(k(), j().d(), d3.g_2.j(44f), 0f, 4, null)
            i3.h0_2.a_2.a(l(), j().e(), d3.g_2.j(38f), 0f, 4, null)
        }
    }
}
