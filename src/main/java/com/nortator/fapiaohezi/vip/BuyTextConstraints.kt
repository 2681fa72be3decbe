/*
 * Constraint block that puts an element's start edge at the end of invoiceRef, so it follows that
 * element horizontally. invoke just forwards to constrainBuyText.
 */
package com.nortator.fapiaohezi.vip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 购买按钮的起始边接在开发票按钮的末端 */
class BuyTextConstraints(
    val invoiceRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainBuyText(constrainScope)
    }

    fun constrainBuyText(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(invoiceRef.end)
    }
}
