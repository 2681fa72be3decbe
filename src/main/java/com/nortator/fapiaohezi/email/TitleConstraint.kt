/*
 * Places the title to the right of the icon, 4dp away, and lets it stretch to 4dp before the
 * parent's end.
 */
package com.nortator.fapiaohezi.email

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

// Constraint block for the title text
internal class TitleConstraint(
    private val iconRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The (-4).dp margin lifts the title's top 4dp above the icon's top.
            top.linkTo(iconRef.top, (-4).dp)
            start.linkTo(iconRef.end, 4.dp)
            end.linkTo(parent.end, 4.dp)
            width = Dimension.fillToConstraints
        }
    }
}
