package com.nortator.fapiaohezi.vip

import i3.f_2
import i3.g_2
import kotlin.jvm.internal.Lambda

class VipBadgeConstraints(private val reference: g_2) : Lambda<Unit>(1), (f_2) -> Unit {
    override fun invoke(scope: f_2) {
        applyBadgeConstraints(scope)
    }

    /**
     * 徽章相对参考项定位：水平偏移 -4dp，纵向偏移 70dp
     */
    private fun applyBadgeConstraints(scope: f_2) {
        scope.g().a(reference.e(), d3.g_2(-4f))
        scope.k().a(reference.d(), d3.g_2(70f))
    }
}
