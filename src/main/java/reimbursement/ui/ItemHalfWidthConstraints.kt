/*
 * Places an element 6dp after a reference's end. It is vertically biased at 0.7 between the
 * reference's top and bottom, so it sits below center.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemHalfWidthConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(ref, 0.7f)
        constrainAs.start.linkTo(ref.end, margin = 6.dp)
    }
}
