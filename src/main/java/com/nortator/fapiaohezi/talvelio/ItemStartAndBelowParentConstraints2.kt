/*
 * Constraint lambda that centres the composable vertically on a reference and pins its end 16 dp
 * inside the parent's end edge.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartAndBelowParentConstraints2(
    private val centerReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(centerReference)
        constrainAs.end.linkTo(constrainAs.parent.end, 16.dp)
    }
}
