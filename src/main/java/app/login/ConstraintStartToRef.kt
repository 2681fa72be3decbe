package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Links the node end to the reference's start and its bottom 16dp from the reference's bottom. */
class ConstraintStartToRef(
    private val ref: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(ref.start)
            bottom.linkTo(ref.bottom, margin = 16.dp)
        }
    }
}
