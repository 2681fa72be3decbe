/*
 * Places an element 20dp below a reference, but measures its start 16dp from the parent's start
 * rather than from the reference.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartTopMarginConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(ref.bottom, margin = 20.dp)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 16.dp)
    }
}
