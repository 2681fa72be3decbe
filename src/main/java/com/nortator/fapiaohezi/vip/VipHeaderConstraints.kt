/*
 * Constraint block that stacks an element 24dp below the reference's bottom and spans the parent's
 * width, minus 15dp on each side.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class VipHeaderConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyHeaderConstraints(scope)
    }

    /**
     * 头部区域的约束
     * 水平锚点相对参考项偏移 24dp，上下两端各距父容器 15dp
     */
    private fun applyHeaderConstraints(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom, 24.dp)
        scope.start.linkTo(scope.parent.start, 15.dp)
        scope.end.linkTo(scope.parent.end, 15.dp)
        // With fillToConstraints, the width follows the two anchors. For example, in a 360dp
        // parent the element is 330dp wide.
        scope.width = Dimension.fillToConstraints
    }
}
