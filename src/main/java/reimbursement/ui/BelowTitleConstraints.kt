/*
 * Constraint block for Compose ConstraintLayout that centers an element horizontally on the title
 * reference and places its top 8 dp below the thumbnail's bottom.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowTitleConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val thumbnailRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(titleRef)
        scope.top.linkTo(thumbnailRef.bottom, 8.dp)
    }
}
