/*
 * Constraint block that lines an element's bottom up with titleRef's bottom and sets its end 10dp
 * in from the parent's end. invoke forwards to constrainFirstRow.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 底边与参照控件底边对齐，末端距父容器末端 10dp */
class FirstRowConstraints(
    val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainFirstRow(constrainScope)
    }

    fun constrainFirstRow(constrainScope: ConstrainScope) {
        val titleReference = titleRef
        constrainScope.bottom.linkTo(titleReference.bottom)
        val parentReference = constrainScope.parent
        // The 10dp margin keeps a fixed gap between this element's end edge and the parent's end
        // edge.
        constrainScope.end.linkTo(parentReference.end, 10.dp)
    }
}
