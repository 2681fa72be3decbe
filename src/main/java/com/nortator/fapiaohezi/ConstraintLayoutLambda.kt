package com.nortator.fapiaohezi

import androidx.compose.ui.unit.dp
import i3.a0_2
import i3.f_2
import i3.g_2

class ConstraintLayoutLambda(
    private val reference: g_2
) : (f_2) -> Unit {
    override fun invoke(constrainAs: f_2) {
        applyLayoutConstraints(constrainAs)
    }

    private fun applyLayoutConstraints(constrainAs: f_2) {
        // two anchors follow the reference (one with a 2dp margin), one follows the parent
        constrainAs.apply {
            l().a(reference.e())
            k().a(reference.b(), 2.dp)
            h().a(j().b())
            t(a0_2.a())
        }
    }
}
