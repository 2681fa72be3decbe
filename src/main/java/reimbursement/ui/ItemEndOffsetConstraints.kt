/*
 * Places an element at a fixed offset from the parent's top-start corner: 44dp in from the start
 * and 38dp down from the top.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ItemEndOffsetConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 44.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = 38.dp)
    }
}
