/*
 * Places an element just after the group: its start edge is 12dp from the group's end, and its
 * vertical centre matches the group's centre.
 */
package reimbursement.archive.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainStartToGroupLambda(
    private val group: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(group.end, 12.dp)
        scope.centerVerticallyTo(group)
    }
}
