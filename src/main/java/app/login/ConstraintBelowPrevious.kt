package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/** Centers the node horizontally in the parent, 18dp above the parent's bottom. */
object ConstraintBelowPrevious : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerHorizontallyTo(parent)
            bottom.linkTo(parent.bottom, margin = 18.dp)
        }
    }
}
