/*
 * Scales fling velocity before passing it to another FlingBehavior; for example, multiplier 0.5
 * turns 4000 px/s into 2000. The base's leftover velocity is returned as it is.
 */
package app.util2

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope

/**
 * 按倍数放大/缩小滑动惯性速度的 FlingBehavior。
 */
class FlingBehaviorMultiplier(
    private val multiplier: Float,
    private val baseFlingBehavior: FlingBehavior,
) : FlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float =
        with(baseFlingBehavior) { performFling(initialVelocity * multiplier) }
}
