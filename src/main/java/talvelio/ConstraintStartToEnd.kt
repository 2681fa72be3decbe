/*
 * Places a composable after b: it is centered vertically on b, and its start links to b's end with
 * a 12dp gap.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintStartToEnd(private val b: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(b)
        start.linkTo(b.end, 12.dp)
    }
}
