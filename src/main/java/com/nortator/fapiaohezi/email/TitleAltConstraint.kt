/*
 * Positions an element 4dp below the title, starting at the title's start and ending 4dp before
 * the action element.
 */
package com.nortator.fapiaohezi.email

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

// Constraint block below the title, kept clear of the action button
internal class TitleAltConstraint(
    private val titleRef: ConstrainedLayoutReference,
    private val actionRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(titleRef.bottom, 4.dp)
            start.linkTo(titleRef.start)
            end.linkTo(actionRef.start, 4.dp)
            // fillToConstraints sets the width to that whole span, so text wraps instead of
            // running under the action element.
            width = Dimension.fillToConstraints
        }
    }
}
