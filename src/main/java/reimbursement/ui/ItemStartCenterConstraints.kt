/*
 * Places an element right after a reference's end with no gap, centered vertically on that
 * reference.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartCenterConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ref.end)
        constrainAs.centerVerticallyTo(ref)
    }
}
