/*
 * Places a view in the space between a vertical anchor, such as a barrier, and the parent's end.
 * The view is centred vertically in the parent.
 */
package app.zipfile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class ConstrainImageEnd(
    private val barrier: ConstraintLayoutBaseScope.VerticalAnchor
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainImage(constraintScope)
    }

    private fun constrainImage(constraintScope: ConstrainScope) {
        // A bias of 1.0 pushes the view hard against the parent's end whenever the space after the
        // barrier is wider than the view.
        constraintScope.linkTo(
            start = barrier, end = constraintScope.parent.end, bias = 1.0f
        )
        constraintScope.centerVerticallyTo(constraintScope.parent)
    }
}
