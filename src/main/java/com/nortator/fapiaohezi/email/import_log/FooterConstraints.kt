/*
 * Pins a composable to the bottom-right corner of its ConstraintLayout parent, with its end inset
 * 16dp and no bottom margin.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint for footer
 */
object FooterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Footer position
            end.linkTo(parent.end, margin = 16.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
