package com.nortator.fapiaohezi

import i3.f_2

object ConstraintAlignLambda : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        applyConstraint(constrainAs)
    }

    private fun applyConstraint(constrainAs: f_2) {
        // constrained against the parent reference
        constrainAs.apply {
            d(j())
        }
    }
}
