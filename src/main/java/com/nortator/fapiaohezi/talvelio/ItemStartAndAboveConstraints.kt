package com.nortator.fapiaohezi.talvelio

import g3.f_2
import g3.g_2

class ItemStartAndAboveConstraints(
    private val centerReference: g_2,
) : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        constrainAs.f(centerReference)
        constrainAs.k().a(centerReference.b(), b3.g_2.x(-10))
    }
}
