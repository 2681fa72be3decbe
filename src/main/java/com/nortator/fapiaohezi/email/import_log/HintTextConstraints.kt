/*
 * Places the hint text 8 dp to the right of the question label. It spans vertically from the
 * question's top down to the move button's top.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints for the HintText element.
 */
class HintTextConstraints(
    private val questionRef: ConstrainedLayoutReference,
    private val moveRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(questionRef.end, 8.dp)
            top.linkTo(questionRef.top)
            // Linking the bottom to the move button's top keeps the two-line hint above the button
            // rather than overlapping it.
            bottom.linkTo(moveRef.top)
            width = Dimension.fillToConstraints
        }
    }
}
