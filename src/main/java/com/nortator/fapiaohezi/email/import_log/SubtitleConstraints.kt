/*
 * Builds a constrainAs block for a subtitle whose placement depends on whether a button reference
 * was supplied. With no button, the subtitle sits right of the title, 4dp off its end and
 * top-aligned at -4dp. With a button, it sits 4dp below the title, spanning from the title's start
 * to 4dp before the button.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Constraints that depend on both titleRef and buttonRef
class SubtitleConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val buttonRef: ConstrainedLayoutReference?
) : (ConstrainScope) -> Unit {

    // 只依赖 titleRef：紧贴其右侧、与顶部对齐（StatusCardContent）
    constructor(titleRef: ConstrainedLayoutReference) : this(titleRef, null)

    override fun invoke(constrainAs: ConstrainScope) {
        if (buttonRef == null) {
            val scope = constrainAs
            scope.top.linkTo(titleRef.top, margin = (-4).dp)
            scope.start.linkTo(titleRef.end, margin = 4.dp)
            scope.end.linkTo(scope.parent.end, margin = 4.dp)
            // With fillToConstraints, the width equals the gap between the start and end links,
            // not the content width.
            scope.width = Dimension.fillToConstraints
            return
        }
        // A smart cast makes buttonRef non-null here, because the null case has already returned.
        with(constrainAs) {
            top.linkTo(titleRef.bottom, margin = 4.dp)
            start.linkTo(titleRef.start)
            end.linkTo(buttonRef.start, margin = 4.dp)
            width = Dimension.fillToConstraints
        }
    }
}
