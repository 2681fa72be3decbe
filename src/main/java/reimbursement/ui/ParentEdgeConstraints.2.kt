/*
 * Constraint block pinning a composable's bottom and start edges to its parent's, leaving top and
 * end unconstrained.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgeConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
    }
}
