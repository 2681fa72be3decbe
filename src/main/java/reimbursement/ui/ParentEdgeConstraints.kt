/*
 * Pins an element's start and top edges to the parent's, with no margins.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgeConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
}
