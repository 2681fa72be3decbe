package com.nortator.fapiaohezi.email

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

// Constraint block at the bottom end of the parent
internal val SubtitleAltConstraint: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end, 16.dp)
    bottom.linkTo(parent.bottom)
}
