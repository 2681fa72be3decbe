/*
 * Supplies a reusable ConstraintLayout constrainAs block that places a composable under the given
 * anchor reference and just after its end edge, using the helper below.
 */
package app.fapiao.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowAnchorConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainBelowAnchor(constrainAs)
    }

    // 起始边贴住锚点末端并重叠 4dp，顶部位于锚点下方
    private fun constrainBelowAnchor(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchor.end, margin = (-4).dp)
        constrainAs.top.linkTo(anchor.bottom)
    }
}
