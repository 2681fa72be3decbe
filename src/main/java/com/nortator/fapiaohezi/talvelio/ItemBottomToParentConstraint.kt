/*
 * Constraint lambda that pins the composable's start edge to the parent's start with no margin.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.constraintlayout.compose.ConstrainScope

object ItemBottomToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
