/*
 * Constraint block that places an element 92dp below the parent's top and spans it horizontally
 * from the parent's start to the reference's start.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class VipFooterConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyFooterConstraints(scope)
    }

    /**
     * 底部区域的约束
     * 水平锚点距父容器 92dp，纵向位于父容器与参考项之间
     */
    private fun applyFooterConstraints(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 92.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(reference.start)
        // With fillToConstraints, the width is exactly the gap between those two anchors, so the
        // element ends where the reference begins.
        scope.width = Dimension.fillToConstraints
    }
}
