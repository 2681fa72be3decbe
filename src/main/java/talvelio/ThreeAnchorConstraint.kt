/*
 * Constraint block that centers a composable vertically on the first reference and stretches it
 * horizontally between the second reference's end and the third reference's start.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ThreeAnchorConstraint(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val third: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            centerVerticallyTo(first)
            start.linkTo(second.end)
            end.linkTo(third.start, margin = 4.dp)
            // With fillToConstraints, the width equals the gap between second.end and third.start,
            // less the 4 dp end margin.
            width = Dimension.fillToConstraints
        }
    }
}
