package com.nortator.fapiaohezi.vip

import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class StartToRefConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyStartToRefConstraint(scope)
    }

    /**
     * 水平锚点链接到参考项，无边距
     */
    private fun applyStartToRefConstraint(scope: f_2) {
        scope.l().a(reference.a())
    }
}
