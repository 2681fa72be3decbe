package com.nortator.fapiaohezi.vip

import i3.f_2
import kotlin.jvm.internal.Lambda

object EndToParentConstraints : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyEndToParentConstraint(scope)
    }

    /**
     * 水平锚点链接到父容器，无边距
     */
    private fun applyEndToParentConstraint(scope: f_2) {
        scope.l().a(scope.j().e())
    }
}
