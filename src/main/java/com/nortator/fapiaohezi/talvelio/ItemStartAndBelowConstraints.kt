package com.nortator.fapiaohezi.talvelio

import g3.f_2
import g3.g_2

class ItemStartAndBelowConstraints(
    private val centerReference: g_2,
    private val bottomReference: g_2,
) : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        constrainAs.f(centerReference)
        constrainAs.h().a(bottomReference.d(), b3.g_2.x(9))
    }
}
