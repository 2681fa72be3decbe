package com.nortator.fapiaohezi.email

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

// Constraint block: parent top, 23dp from the parent start
internal val EndConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start, 23.dp)
}
