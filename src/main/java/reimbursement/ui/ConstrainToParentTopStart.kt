/*
 * Pins an element's start and top to the parent's start and top with no margins, placing it at the
 * parent's top-start corner.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentTopStart : (ConstrainScope) -> Unit {
    override fun invoke(constraintAs: ConstrainScope) {
        constraintAs.start.linkTo(constraintAs.parent.start)
        constraintAs.top.linkTo(constraintAs.parent.top)
    }
}
