/*
 * Constraint block that centers an element horizontally on buyRef and places its top 4dp below
 * buyRef's bottom. invoke forwards to constrainProtocolText.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 协议 ClickableText 与购买按钮水平居中，并放在购买按钮下方 */
class ProtocolTextConstraints(
    val buyRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainProtocolText(constrainScope)
    }

    fun constrainProtocolText(constrainScope: ConstrainScope) {
        val buyReference = buyRef
        // Centering links both start and end to buyRef, so the element stays centered on it
        // whether it is wider or narrower than buyRef.
        constrainScope.centerHorizontallyTo(buyReference)
        constrainScope.top.linkTo(buyReference.bottom, 4.dp)
    }
}
