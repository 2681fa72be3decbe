package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Spans the node across the parent and places it 32dp above the reference's top. */
class ConstraintLinksWithBottom(
    private val ref: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(ref.top, margin = 32.dp)
            width = Dimension.fillToConstraints
        }
    }
}
