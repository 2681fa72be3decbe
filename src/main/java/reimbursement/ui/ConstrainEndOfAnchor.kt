/*
 * Places an element 20 dp below the reference and 16 dp from the parent's start, whatever the
 * reference's horizontal position.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndOfAnchor(private val ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(ref.bottom, 20.dp)
        scope.start.linkTo(scope.parent.start, 16.dp)
    }
}
