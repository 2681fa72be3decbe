package com.nortator.fapiaohezi.vip

import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class VipPriceConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyPriceConstraints(scope)
    }

    /**
     * 价格区域的约束
     * 水平锚点与参考项对齐，底部距父容器 8dp
     */
    private fun applyPriceConstraints(scope: f_2) {
        scope.l().a(reference.e())
        scope.h().a(scope.j().b(), d3.g_2(8f))
    }
}
