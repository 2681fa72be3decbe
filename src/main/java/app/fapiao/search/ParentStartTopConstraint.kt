/*
 * Centers a composable both horizontally and vertically in its ConstraintLayout parent, as a
 * reusable constrainAs block.
 */
package app.fapiao.search

import androidx.constraintlayout.compose.ConstrainScope

object ParentStartTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainToParent(constrainAs)
    }

    private fun constrainToParent(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        constrainAs.centerVerticallyTo(constrainAs.parent)
    }
}
