/*
 * Constraint block that places an element 10 dp in from the left reference's start and keeps its
 * width wrapped to its content.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ThumbnailConstraints(
    private val leftRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start
            .linkTo(leftRef.start, margin = 10.dp)
        scope.bottom.linkTo(bottomRef.bottom)
        // With top and bottom both linked, the element is centered between 8 dp below the parent's
        // top and bottomRef's bottom.
        scope.top.linkTo(scope.parent.top, margin = 8.dp)
        scope.width = Dimension.wrapContent
    }
}
