/*
 * Stateless constraint object that anchors an element's start edge to the parent's start. Because
 * it is an object, one shared instance serves every place that uses it.
 */
package com.nortator.fapiaohezi.vip

import androidx.constraintlayout.compose.ConstrainScope

/** 开发票按钮的起始边约束到父容器的起始边 */
object InvoiceButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainInvoiceButton(constrainScope)
    }

    fun constrainInvoiceButton(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start) // 设置开始约束到父容器的开始
    }
}
