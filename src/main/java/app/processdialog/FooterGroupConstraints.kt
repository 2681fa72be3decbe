/*
 * Constraint block that centres an element horizontally on the headline group, then moves its end
 * anchor to 8dp before the group's start.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FooterGroupConstraints(
    private val headlineGroup: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            centerHorizontallyTo(headlineGroup)
            // Must come after centerHorizontallyTo, because this end link replaces the one that
            // call set.
            end.linkTo(headlineGroup.start, 8.dp)
        }
    }
}
