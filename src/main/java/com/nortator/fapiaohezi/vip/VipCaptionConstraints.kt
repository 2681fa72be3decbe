/*
 * Constraint block that aligns an element's bottom with the reference's bottom and places its end
 * 10dp in from the parent's end. This keeps it level with the reference at the end edge.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VipCaptionConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyCaptionConstraints(scope)
    }

    /**
     * 说明文字的约束
     * 水平锚点与参考项对齐，底部距父容器 10dp
     */
    private fun applyCaptionConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(reference.bottom)
        scope.end.linkTo(scope.parent.end, 10.dp)
    }
}
