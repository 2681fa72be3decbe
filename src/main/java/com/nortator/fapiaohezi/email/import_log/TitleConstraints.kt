/*
 * Places a title to the right of the icon referenced by iconRef: 4dp after the icon's end,
 * top-linked at a -4dp margin to the icon's top. Its width is stretched to fill the space up to
 * 4dp before the parent's end.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Title constraints that depend on iconRef - uses class to capture ref
 */
class TitleConstraints(private val iconRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(iconRef.top, margin = (-4).dp)
            start.linkTo(iconRef.end, margin = 4.dp)
            end.linkTo(parent.end, margin = 4.dp)
            width = Dimension.fillToConstraints
        }
    }
}
