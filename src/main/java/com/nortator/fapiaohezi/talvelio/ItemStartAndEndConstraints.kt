package com.nortator.fapiaohezi.talvelio

import g3.f_2
import g3.g_2
import g3.u_2

class ItemStartAndEndConstraints(
    private val startReference: g_2,
    private val bottomReference: g_2,
) : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        val link = constrainAs.l()
        link.a(startReference.a(), b3.g_2.x(2))
        constrainAs.k().a(startReference.d())
        constrainAs.h().a(bottomReference.d(), b3.g_2.x(4))
        constrainAs.t(u_2.a())
    }
}
