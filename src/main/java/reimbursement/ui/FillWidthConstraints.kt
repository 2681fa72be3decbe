/*
 * Constraint block that links an element's start and top to the title reference's start and top,
 * so both share a top-left corner.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FillWidthConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(titleRef.start)
        scope.top.linkTo(titleRef.top)
    }
}
