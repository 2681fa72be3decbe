/*
 * Aligns an element's start with the reference's start and puts its top at the reference's bottom,
 * while its bottom stays 24 dp above the parent's bottom.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainCenterAnchor(private val ref: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(ref.start)
        scope.top.linkTo(ref.bottom)
        scope.bottom.linkTo(scope.parent.bottom, 24.dp)
    }
}
