/*
 * Constraint lambda that centres the composable vertically on one reference and links its end to
 * another reference's start with a 9 dp gap. In left-to-right layouts this places it to the left
 * of that reference.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartAndBelowConstraints(
    private val centerReference: ConstrainedLayoutReference,
    private val bottomReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(centerReference)
        constrainAs.end.linkTo(bottomReference.start, 9.dp)
    }
}
