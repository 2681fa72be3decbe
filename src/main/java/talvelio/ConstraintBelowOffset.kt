/*
 * Pins a composable to b's top-end corner: its start links to b's end and its top to b's top, each
 * with a -8dp margin.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintBelowOffset(private val b: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(b.end, (-8).dp)
        top.linkTo(b.top, (-8).dp)
    }
}
