/*
 * Constraint block tied to one reference. It links the element's bottom to the reference's top
 * with a -4dp margin and places the element's start 70dp from the reference's start.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VipBadgeConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyBadgeConstraints(scope)
    }

    /**
     * 徽章相对参考项定位：水平偏移 -4dp，纵向偏移 70dp
     */
    private fun applyBadgeConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(reference.top, (-4).dp)
        scope.start.linkTo(reference.start, 70.dp)
    }
}
