/*
 * Aligns an element's start with the reference's start, then links its top to the reference's
 * bottom and its bottom to 24dp above the parent's bottom, centering it between them.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAlongAnchorEdges(
    private val info: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintAs: ConstrainScope) {
        constraintAs.start.linkTo(info.start)
        constraintAs.top.linkTo(info.bottom)
        constraintAs.bottom.linkTo(constraintAs.parent.bottom, 24.dp)
    }
}
