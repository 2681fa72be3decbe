/*
 * Computes a pair of floats from a reimbursement item's status and an animated progress p read
 * from the state. Not-reimbursed items get (1 − 0.6p, 0.4 + 0.6p) and all others get (0.4 − 0.6p,
 * 1 + 0.6p); at p = 1 these give (0.4, 1.0) and (−0.2, 1.6).
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.State
import reimburse.ReimbursementItem
import app.fapiao.search.ReimbursementStatus

/**
 * 根据报销状态与动画进度计算一对数值
 */
internal class StatusProgressPairLambda(
    private val item: ReimbursementItem,
    private val floatState: State<Float>
) : () -> Pair<Float, Float> {
    override fun invoke(): Pair<Float, Float> {
        val isUnpaid = item.status == ReimbursementStatus.NOT_REIMBURSED.index
        return if (isUnpaid) Pair(
            1f - MainActivity.getFloatValue(floatState) * 0.6f,
            MainActivity.getFloatValue(floatState) * 0.6f + 0.4f
        ) else Pair(
            0.4f - MainActivity.getFloatValue(floatState) * 0.6f,
            MainActivity.getFloatValue(floatState) * 0.6f + 1f
        )
    }
}
