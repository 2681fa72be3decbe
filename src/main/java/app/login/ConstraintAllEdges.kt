package app.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** Links start, top and bottom to the parent and fills the height between them. */
object ConstraintAllEdges : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            height = Dimension.fillToConstraints
        }
    }
}
