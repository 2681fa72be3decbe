/*
 * Stateless constraint object that centers an element horizontally in the parent and puts its top
 * 102dp below the parent's top. invoke forwards to constrainTitle.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/** 水平居中于父容器，顶边距父容器顶部 102dp */
object TitleConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainTitle(constrainScope)
    }

    fun constrainTitle(constrainScope: ConstrainScope) {
        constrainScope.centerHorizontallyTo(constrainScope.parent)
        val parentReference = constrainScope.parent
        constrainScope.top.linkTo(parentReference.top, 102.dp)
    }
}
