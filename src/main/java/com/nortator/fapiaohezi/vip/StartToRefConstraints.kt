/*
 * Constraint block, built for one reference, that puts an element's top directly against that
 * reference's bottom with no margin, stacking it below the reference.
 */
package com.nortator.fapiaohezi.vip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartToRefConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyStartToRefConstraint(scope)
    }

    /**
     * 水平锚点链接到参考项，无边距
     */
    private fun applyStartToRefConstraint(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom)
    }
}
