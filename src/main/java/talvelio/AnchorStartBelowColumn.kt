/*
 * Constraint block that centers a composable vertically on the anchor and links its start edge to
 * the anchor's end, placing it beside the anchor.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorStartBelowColumn(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            centerVerticallyTo(anchor)
            start.linkTo(anchor.end)
        }
    }
}
