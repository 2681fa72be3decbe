/*
 * Builds a ConstraintLayout constraint block that hangs a full-width row under a reference
 * element. Passing an instance where a ConstrainScope lambda is expected runs invoke, which only
 * forwards to constrainBottomRow.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** 顶边接在参照控件底边（偏移 -16），左右撑满父容器 */
class BottomRowConstraints(
    val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainBottomRow(constrainScope)
    }

    fun constrainBottomRow(constrainScope: ConstrainScope) {
        val titleReference = titleRef
        // The negative 16dp margin places the top edge above titleRef's bottom, so the two overlap
        // by 16dp instead of leaving a gap.
        constrainScope.top.linkTo(titleReference.bottom, -16.dp)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // fillToConstraints sizes the width to the span between the parent's start and end links
        // instead of wrapping the content.
        constrainScope.width = Dimension.fillToConstraints
    }
}
