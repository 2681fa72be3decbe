/*
 * Pins an element 12dp from the parent's start and 16dp from its top. It needs no reference, so a
 * single object serves all callers.
 */
package reimbursement.archive.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTextEndLambda : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 12.dp)
        scope.top.linkTo(scope.parent.top, 16.dp)
    }
}
