/*
 * Constraint block that stretches an element vertically from the top of the first badge to the top
 * of the second and keeps its end 8dp before the first badge's start.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainCenterConstraints(
    private val canReimbursementBadge: ConstrainedLayoutReference,
    private val similarityBadgeTop: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            top.linkTo(canReimbursementBadge.top)
            bottom.linkTo(similarityBadgeTop.top)
            end.linkTo(canReimbursementBadge.start, 8.dp)
            // preferredWrapContent follows the content width but may shrink to satisfy the links;
            // there is no start link, so only the end edge fixes it horizontally.
            width = Dimension.preferredWrapContent
        }
    }
}
