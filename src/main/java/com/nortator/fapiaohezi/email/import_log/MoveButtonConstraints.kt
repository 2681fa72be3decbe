/*
 * Anchors the move button to the parent's bottom-end corner with a 14 dp bottom margin and an 18
 * dp end margin.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints for the MoveButton element.
 */
object MoveButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom, 14.dp)
            end.linkTo(parent.end, 18.dp)
        }
    }
}
