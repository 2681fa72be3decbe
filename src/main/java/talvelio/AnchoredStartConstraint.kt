/*
 * Constraint block that places a composable directly below the anchor and stretches it between
 * fixed insets from the parent.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class AnchoredStartConstraint(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, margin = 40.dp)
            end.linkTo(parent.end, margin = 16.dp)
            top.linkTo(anchor.bottom)
            // fillToConstraints makes the width span the gap between the two links. For example, a
            // 360 dp parent minus 40 dp and 16 dp gives 304 dp.
            width = Dimension.fillToConstraints
        }
    }
}
