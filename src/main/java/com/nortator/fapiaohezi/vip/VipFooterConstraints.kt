package com.nortator.fapiaohezi.vip

import i3.a0_2
import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class VipFooterConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyFooterConstraints(scope)
    }

    /**
     * 底部区域的约束
     * 水平锚点距父容器 92dp，纵向位于父容器与参考项之间
     */
    private fun applyFooterConstraints(scope: f_2) {
        scope.l().a(scope.j().e(), d3.g_2(92f))
        scope.k().a(scope.j().d())
        scope.h().a(reference.d())
        scope.t(a0_2.a())
    }
}
