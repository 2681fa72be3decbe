package com.nortator.fapiaohezi.vip

import i3.designInfoProvider
import i3.n0_2
import kotlin.jvm.internal.Lambda
import p2.x_2

class DesignInfoSemantics(private val provider: n0_2) : Lambda<Unit>(1), (x_2) -> Unit {
    override fun invoke(scope: x_2) {
        applyDesignInfo(scope)
    }

    /**
     * 为语义块设置设计信息提供者
     */
    private fun applyDesignInfo(scope: x_2) {
        scope.designInfoProvider = provider
    }
}
