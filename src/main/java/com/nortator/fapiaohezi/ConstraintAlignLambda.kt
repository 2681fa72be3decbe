/*
 * Constraint block for a ConstraintLayout child that only centers it horizontally; kept as a
 * singleton object because it holds no state.
 */
package com.nortator.fapiaohezi

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintAlignLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraint(constrainAs)
    }

    private fun applyConstraint(constrainAs: ConstrainScope) {
        // constrained against the parent reference
        constrainAs.apply {
            centerHorizontallyTo(parent)
        }
    }
}
