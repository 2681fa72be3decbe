/*
 * Constraint block that pins an element's top and start edges to titleRef's top and start, so both
 * begin at the same corner. invoke forwards to constrainEndItems.
 */
package com.nortator.fapiaohezi.vip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 顶边与起始边都与参照控件对齐 */
class EndItemsConstraints(
    val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainEndItems(constrainScope)
    }

    fun constrainEndItems(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(titleRef.top)
        constrainScope.start.linkTo(titleRef.start)
    }
}
