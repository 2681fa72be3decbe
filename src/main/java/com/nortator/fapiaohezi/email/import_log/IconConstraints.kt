package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint for the verify icon
 */
object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Icon position
            top.linkTo(parent.top)
            start.linkTo(parent.start, margin = 23.dp)
        }
    }
}
