/*
 * Centers a composable vertically on b and links its end to c's start with an 8dp margin, which
 * leaves that gap between the two.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintChainSpacing(
    private val b: ConstrainedLayoutReference,
    private val c: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(b)
        end.linkTo(c.start, 8.dp)
    }
}
