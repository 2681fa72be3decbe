/*
 * Constraint block that centers an element horizontally on the first reference and keeps its width
 * wrapped to its content.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainStartConstraints(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(firstRef)
        // With both edges linked, the element is centered vertically between secondRef's bottom
        // plus 8 dp and firstRef's top.
        scope.bottom.linkTo(firstRef.top)
        scope.top.linkTo(secondRef.bottom, margin = 8.dp)
        scope.width = Dimension.wrapContent
    }
}
