/*
 * Places the title beside the badge: it starts 4dp after the badge's end and ends 4dp before the
 * parent's end, and the negative margin raises its top 4dp above the badge's top.
 */
package app.email.urlintercept

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class PlainTitleConstraints(
    private val badge: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTitle(constrainAs)
    }

    fun constrainTitle(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(
                badge.top,
                (-4).dp,
            )
            start.linkTo(
                badge.end,
                4.dp,
            )
            end.linkTo(
                parent.end,
                4.dp,
            )
            // The width fills the gap between the two side anchors. For example, a parent 300dp
            // wide with the badge ending at 60dp gives the title 300 - 60 - 8 = 232dp.
            width = Dimension.fillToConstraints
        }
    }
}
