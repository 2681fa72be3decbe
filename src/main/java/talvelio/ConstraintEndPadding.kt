/*
 * Centers a composable vertically on b and links its end to the parent's end with a 16dp margin.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintEndPadding(private val b: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(b)
        end.linkTo(parent.end, 16.dp)
    }
}
