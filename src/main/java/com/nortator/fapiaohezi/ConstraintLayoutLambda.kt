/*
 * Constraint block that places a composable beside a given reference, with its top aligned to the
 * reference's top, its start 2dp after the reference's end and its end at the parent's end.
 */
package com.nortator.fapiaohezi

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintLayoutLambda(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyLayoutConstraints(constrainAs)
    }

    private fun applyLayoutConstraints(constrainAs: ConstrainScope) {
        // two anchors follow the reference (one with a 2dp margin), one follows the parent
        constrainAs.apply {
            top.linkTo(reference.top)
            start.linkTo(reference.end, 2.dp)
            end.linkTo(parent.end)
            // With fillToConstraints the width spans exactly from the start anchor to the end
            // anchor, so a wider reference leaves this item narrower.
            width = Dimension.fillToConstraints
        }
    }
}
