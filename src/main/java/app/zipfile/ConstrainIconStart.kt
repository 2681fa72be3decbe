/*
 * Places a view 12 dp from the parent's start edge and centres it vertically on a title reference.
 * Its height therefore follows the title, wherever the chain puts it, rather than the parent.
 */
package app.zipfile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainIconStart(
    private val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainIcon(constraintScope)
    }

    private fun constrainIcon(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(constraintScope.parent.start, 12.dp)
        constraintScope.centerVerticallyTo(titleRef)
    }
}
