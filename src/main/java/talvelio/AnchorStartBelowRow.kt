/*
 * Constraint block with the same effect as AnchorStartBelowColumn: centered vertically on the
 * anchor, with its start edge linked to the anchor's end.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorStartBelowRow(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            centerVerticallyTo(anchor)
            start.linkTo(anchor.end)
        }
    }
}
