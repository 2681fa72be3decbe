/*
 * Pins an element to the parent's top-start corner with no margins.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

object ItemEndAlignConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
