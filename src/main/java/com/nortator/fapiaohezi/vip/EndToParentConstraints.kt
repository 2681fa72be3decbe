/*
 * Singleton constraint block that links an element's top to its parent's top with no margin. It
 * sets no horizontal constraint.
 */
package com.nortator.fapiaohezi.vip

import androidx.constraintlayout.compose.ConstrainScope

object EndToParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyEndToParentConstraint(scope)
    }

    /**
     * 水平锚点链接到父容器，无边距
     */
    private fun applyEndToParentConstraint(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
    }
}
