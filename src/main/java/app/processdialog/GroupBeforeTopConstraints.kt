/*
 * Constraint block that centres an element vertically on the given group reference.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GroupBeforeTopConstraints(private val group: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            bottom.linkTo(parent.bottom, 16.dp)
            // This runs after the parent-bottom link and re-links bottom to the group, so the 16dp
            // parent margin is replaced.
            centerVerticallyTo(group)
        }
    }
}
