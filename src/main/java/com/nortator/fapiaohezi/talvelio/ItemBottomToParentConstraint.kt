package com.nortator.fapiaohezi.talvelio

import g3.f_2

object ItemBottomToParentConstraint : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        constrainAs.k().a(constrainAs.j().d())
    }
}
