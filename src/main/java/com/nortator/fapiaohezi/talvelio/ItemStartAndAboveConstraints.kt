/*
 * Constraint lambda that centres the composable vertically on a reference and links its start to
 * that reference's end with a margin of minus 10 dp.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ItemStartAndAboveConstraints(
    private val centerReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(centerReference)
        constrainAs.start.linkTo(centerReference.end, (-10).dp)
    }
}
