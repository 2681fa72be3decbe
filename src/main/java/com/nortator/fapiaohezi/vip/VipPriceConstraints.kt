/*
 * Constraint block that aligns an element's top with the reference's top and places its end 8dp
 * from the parent's end. This keeps it level with the reference at the end edge.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VipPriceConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyPriceConstraints(scope)
    }

    /**
     * 价格区域的约束
     * 水平锚点与参考项对齐，底部距父容器 8dp
     */
    private fun applyPriceConstraints(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        scope.end.linkTo(scope.parent.end, 8.dp)
    }
}
