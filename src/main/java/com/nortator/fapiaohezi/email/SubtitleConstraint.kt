package com.nortator.fapiaohezi.email

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

// Constraint block for the action button: bottom end of the parent
internal val SubtitleConstraint: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end, 16.dp)
    bottom.linkTo(parent.bottom)
}
