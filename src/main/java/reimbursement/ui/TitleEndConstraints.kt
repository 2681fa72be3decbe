/*
 * Constraint block that centers an element horizontally on the title reference and pins its top 16
 * dp below the parent's top.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleEndConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(titleRef)
        scope.top.linkTo(scope.parent.top, margin = 16.dp)
    }
}
