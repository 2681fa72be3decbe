/*
 * Constraint block that centres an element vertically on the given group reference.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GroupBeforeConstraints(private val group: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            top.linkTo(group.bottom, 8.dp)
            // This comes after the top link and re-links both top and bottom to the group, so it
            // sets the final vertical position.
            centerVerticallyTo(group)
        }
    }
}
