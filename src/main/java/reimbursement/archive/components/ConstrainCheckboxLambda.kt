/*
 * Places an element 8dp from the parent's start edge and 16dp below the bottom of the group
 * reference, so it sits under the group.
 */
package reimbursement.archive.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainCheckboxLambda(
    private val group: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 8.dp)
        scope.top.linkTo(group.bottom, 16.dp)
    }
}
