/*
 * Stateless constraint block that holds a composable between its parent's top and bottom edges,
 * inset 30dp and 56dp, with a content-sized width.
 */
package app.login

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstraintCentering : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        applyCentering(constraintScope)
    }

    fun applyCentering(constraintScope: ConstrainScope) {
        val parent = constraintScope.parent
        constraintScope.bottom.linkTo(parent.bottom, Dp(56f))
        val parent2 = constraintScope.parent
        // Because both vertical edges are linked, the element sits between the two margins instead
        // of being pinned to one.
        constraintScope.top.linkTo(parent2.top, Dp(30f))
        constraintScope.width = Dimension.wrapContent
    }
}
