/*
 * Shared constraint that pins a composable to the parent's start and top with 16dp margins and to
 * its bottom with 8dp.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstraintDefaultPadding : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start, 16.dp)
        top.linkTo(parent.top, 16.dp)
        bottom.linkTo(parent.bottom, 8.dp)
    }
}
