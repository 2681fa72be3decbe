/*
 * Keeps an element 16dp inside the parent's end edge and centres it vertically on the group
 * reference, so they share a row.
 */
package reimbursement.archive.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopToGroupLambda(
    private val group: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.centerVerticallyTo(group)
    }
}
