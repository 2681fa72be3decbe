/*
 * Starts the count text at the label's end and ties its top to the parent's top and its bottom 2
 * dp above the label's top, so it is centered between them; its width wraps content.
 */
package com.nortator.fapiaohezi

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** 数量文本相对标签的约束 */
internal class CountBadgeConstraintLambda(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(ref.end)
        scope.bottom.linkTo(ref.top, 2.dp)
        scope.top.linkTo(scope.parent.top)
        scope.width = Dimension.wrapContent
    }
}
