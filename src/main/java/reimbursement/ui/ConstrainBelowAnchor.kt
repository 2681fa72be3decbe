/*
 * Constraint block that centers an element vertically on the reference and links its start to the
 * reference's end with a -8 dp margin.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowAnchor(private val ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(ref)
        scope.start.linkTo(ref.end, (-8).dp)
    }
}
