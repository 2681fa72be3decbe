/*
 * Constraint block that fits an element vertically between clvTop's bottom and 16dp above the
 * parent's bottom, with its end 8dp before clvBottom's start.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LabelLayoutConstraints(
    private val clvTop: ConstrainedLayoutReference,
    private val clvBottom: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            top.linkTo(clvTop.bottom)
            bottom.linkTo(parent.bottom, 16.dp)
            end.linkTo(clvBottom.start, 8.dp)
            // The width wraps its content but may shrink to honour the links; with no start link,
            // only the end edge fixes it horizontally.
            width = Dimension.preferredWrapContent
        }
    }
}
