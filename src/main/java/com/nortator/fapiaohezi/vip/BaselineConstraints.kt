package com.nortator.fapiaohezi.vip

import i3.f_2
import kotlin.jvm.internal.Lambda

object BaselineConstraints : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyBaselineConstraints(scope)
    }

    /**
     * 相对父容器居中，水平锚点距父容器 102dp
     */
    private fun applyBaselineConstraints(scope: f_2) {
        scope.c(scope.j())
        scope.l().a(scope.j().e(), d3.g_2(102f))
    }
}
