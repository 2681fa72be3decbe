/*
 * Ties the question label to the icon only: it is centred vertically on the icon and its top is
 * linked 4 dp below the icon's bottom, with no horizontal link.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints for the QuestionText element.
 */
class QuestionTextConstraints(
    private val iconRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            centerVerticallyTo(iconRef)
            top.linkTo(iconRef.bottom, 4.dp)
        }
    }
}
