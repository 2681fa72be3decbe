/*
 * Constraint lambda that places the composable 2 dp below one reference, aligned to that
 * reference's start, and ends it 4 dp before another reference's start.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemStartAndEndConstraints(
    private val startReference: ConstrainedLayoutReference,
    private val bottomReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val link = constrainAs.top
        link.linkTo(startReference.bottom, 2.dp)
        constrainAs.start.linkTo(startReference.start)
        constrainAs.end.linkTo(bottomReference.start, 4.dp)
        // The width spans the space between the start and end links instead of wrapping content,
        // so both horizontal links are needed.
        constrainAs.width = Dimension.fillToConstraints
    }
}
