/*
 * Float provider that maps a ScrollState offset to a fraction: 150 gives 0.5, and 600 gives 1.
 */
package com.nortator.fapiaohezi.vip

import kotlin.math.min
import androidx.compose.foundation.ScrollState

class ScrollProgressFraction(private val state: ScrollState) : () -> Float {
    // 滚动偏移换算为 0..1 的进度，300 处封顶
    override fun invoke(): Float {
        return min(state.value / 300f, 1f)
    }
}
