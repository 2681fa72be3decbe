/*
 * Constrains a laid-out element to sit vertically centred beside the given reference, 8 dp before
 * its start edge, as a reusable constrainAs block.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BadgeConstraints(private val group: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            centerVerticallyTo(group)
            // Linking end to start places this element before the group, on its left in
            // left-to-right layouts.
            end.linkTo(group.start, 8.dp)
        }
    }
}
