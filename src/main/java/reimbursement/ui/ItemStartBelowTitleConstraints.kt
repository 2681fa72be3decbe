/*
 * Tucks an element into a reference's top-end corner: its end is 8dp before the reference's end
 * and its top 10dp below the reference's top.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartBelowTitleConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(ref.end, margin = 8.dp)
        constrainAs.top.linkTo(ref.top, margin = 10.dp)
    }
}
