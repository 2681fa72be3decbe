package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Constraints that depend on both titleRef and buttonRef
class SubtitleConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val buttonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(titleRef.bottom, margin = 4.dp)
            start.linkTo(titleRef.start)
            end.linkTo(buttonRef.start, margin = 4.dp)
            width = Dimension.fillToConstraints
        }
    }
}
