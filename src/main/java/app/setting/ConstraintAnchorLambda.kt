/*
 * Constraint block that places a composable relative to a stored layout reference and to the
 * parent's end edge.
 */
package app.setting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstraintAnchorLambda(val reference: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        applyConstraints(p1)
    }

    fun applyConstraints(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(reference)
            end.linkTo(parent.end, 16.dp)
            // Width stretches to the space the applied constraints leave, rather than wrapping its
            // content.
            width = Dimension.fillToConstraints
        }
    }
}
