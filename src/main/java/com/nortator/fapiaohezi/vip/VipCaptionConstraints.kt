package com.nortator.fapiaohezi.vip

import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class VipCaptionConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyCaptionConstraints(scope)
    }

    /**
     * 说明文字的约束
     * 水平锚点与参考项对齐，底部距父容器 10dp
     */
    private fun applyCaptionConstraints(scope: f_2) {
        scope.g().a(reference.a())
        scope.h().a(scope.j().b(), d3.g_2(10f))
    }
}
