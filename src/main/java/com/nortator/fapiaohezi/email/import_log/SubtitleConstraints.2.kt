/*
 * Places a subtitle right of the title reference and stretches it to the parent's end. An instance
 * is passed as a constrainAs lambda.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubtitleConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRef.top, margin = (-4).dp)
        scope.start.linkTo(titleRef.end, margin = 4.dp)
        scope.end.linkTo(scope.parent.end, margin = 4.dp)
        // Width fills the span between both horizontal links rather than following the text's own
        // width.
        scope.width = Dimension.fillToConstraints
    }

}
