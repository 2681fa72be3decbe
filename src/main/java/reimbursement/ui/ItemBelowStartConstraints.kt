/*
 * Centers an element vertically on a reference and starts it 8dp before the reference's end, so
 * the two overlap.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemBelowStartConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(ref)
        constrainAs.start.linkTo(ref.end, margin = (-8).dp)
    }
}
