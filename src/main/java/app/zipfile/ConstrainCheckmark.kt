/*
 * Positions a view right after a title reference. The view is centred vertically on the title, and
 * its start edge sits 4 dp past the title's end.
 */
package app.zipfile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainCheckmark(
    private val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainCheckmark(constraintScope)
    }

    private fun constrainCheckmark(constraintScope: ConstrainScope) {
        constraintScope.centerVerticallyTo(titleRef)
        constraintScope.start.linkTo(titleRef.end, 4.dp)
    }
}
