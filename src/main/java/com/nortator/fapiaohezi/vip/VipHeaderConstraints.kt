package com.nortator.fapiaohezi.vip

import i3.a0_2
import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class VipHeaderConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyHeaderConstraints(scope)
    }

    /**
     * 头部区域的约束
     * 水平锚点相对参考项偏移 24dp，上下两端各距父容器 15dp
     */
    private fun applyHeaderConstraints(scope: f_2) {
        scope.l().a(reference.a(), d3.g_2(24f))
        scope.k().a(scope.j().d(), d3.g_2(15f))
        scope.h().a(scope.j().b(), d3.g_2(15f))
        scope.t(a0_2.a())
    }
}
