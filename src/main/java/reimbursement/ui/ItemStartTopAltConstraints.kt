/*
 * Stacks an element directly under a reference, sharing its start edge, with no margin on either
 * link.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartTopAltConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ref.start)
        constrainAs.top.linkTo(ref.bottom)
    }
}
