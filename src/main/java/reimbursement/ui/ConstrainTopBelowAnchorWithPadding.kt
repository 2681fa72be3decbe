/*
 * Places an element 20dp below the info reference's bottom and 16dp in from the parent's start;
 * only its top and start are constrained.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopBelowAnchorWithPadding(
    private val info: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintAs: ConstrainScope) {
        constraintAs.top.linkTo(info.bottom, 20.dp)
        constraintAs.start.linkTo(constraintAs.parent.start, 16.dp)
    }
}
