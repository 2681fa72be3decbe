/*
 * Pins the icon to the parent's top-start corner, inset 18 dp from the start and 16 dp from the
 * top.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints for the Icon element.
 */
object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, 18.dp)
            top.linkTo(parent.top, 16.dp)
        }
    }
}
