/*
 * Constraint block that lines up an element's start with the left reference and keeps its width
 * wrapped to its content.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainMiddleConstraints(
    private val leftRef: ConstrainedLayoutReference,
    private val rightRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(leftRef.start)
        // With both top and bottom linked, the element sits between rightRef's bottom plus 8 dp
        // and leftRef's bottom, centered there by default bias.
        scope.bottom.linkTo(leftRef.bottom)
        scope.top.linkTo(rightRef.bottom, margin = 8.dp)
        scope.width = Dimension.wrapContent
    }
}
