package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Links the node end to the reference's start and its top 12dp below the reference's top. */
class ConstraintPriceRow(
    private val ref: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.constrain()
    }

    private fun ConstrainScope.constrain() {
        end.linkTo(ref.start)
        top.linkTo(ref.top, margin = 12.dp)
    }
}
