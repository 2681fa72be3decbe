/*
 * Constraint block that places an element 8 dp in from the left reference's start, with its width
 * wrapped to its content.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ReceiptSummaryConstraints(
    private val leftRef: ConstrainedLayoutReference,
    private val topRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(leftRef.start, margin = 8.dp)
        scope.bottom.linkTo(topRef.bottom)
        // With top and bottom both linked, the element is centered between 120 dp below the parent
        // top and topRef's bottom.
        scope.top.linkTo(scope.parent.top, margin = 120.dp)
        scope.width = Dimension.wrapContent
    }
}
