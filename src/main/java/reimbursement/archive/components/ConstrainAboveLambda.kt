/*
 * Places an element on the top-end corner of the group reference, pushed 4dp outward on both
 * edges.
 */
package reimbursement.archive.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAboveLambda(
    private val group: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // A negative margin moves the end past the group's end instead of insetting it, so the
        // element overlaps the group's corner.
        scope.end.linkTo(group.end, (-4).dp)
        scope.top.linkTo(group.top, (-4).dp)
    }
}
