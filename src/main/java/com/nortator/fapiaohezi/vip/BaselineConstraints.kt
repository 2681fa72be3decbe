/*
 * Singleton constraint block that centers an element horizontally in its parent and places its top
 * 102dp below the parent's top.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BaselineConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyBaselineConstraints(scope)
    }

    /**
     * 相对父容器居中，水平锚点距父容器 102dp
     */
    private fun applyBaselineConstraints(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.top.linkTo(scope.parent.top, 102.dp)
    }
}
