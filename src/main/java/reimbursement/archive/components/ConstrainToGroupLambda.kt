/*
 * Aligns an element flush with the parent's end edge, with no margin, and centres it vertically on
 * the group reference.
 */
package reimbursement.archive.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToGroupLambda(
    private val group: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.centerVerticallyTo(group)
    }
}
