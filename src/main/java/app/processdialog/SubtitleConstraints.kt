/*
 * Singleton constraint block that pins an element to the parent's top-end corner, 16dp below the
 * top and 10dp in from the end.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object SubtitleConstraints : (ConstrainScope) -> Unit {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.apply {
            end.linkTo(parent.end, 10.dp)
            top.linkTo(parent.top, 16.dp)
        }
    }
}
