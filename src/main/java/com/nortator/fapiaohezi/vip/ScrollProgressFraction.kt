package com.nortator.fapiaohezi.vip

import kotlin.jvm.internal.Lambda
import kotlin.math.min
import p0.h1_2

class ScrollProgressFraction(private val state: h1_2) : Lambda<Float>(0), () -> Float {
    // 滚动偏移换算为 0..1 的进度，300 处封顶
    override fun invoke(): Float {
        return min(state.h() / 300f, 1f)
    }
}
