/*
 * Places the subtitle below the title and beside the button: its top sits 4dp under the title, its
 * start lines up with the title's start, and its end stops 4dp before the button.
 */
package app.email.urlintercept

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class PlainSubtitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val button: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainSubtitle(constrainAs)
    }

    fun constrainSubtitle(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(
                title.bottom,
                4.dp,
            )
            start.linkTo(
                title.start,
            )
            end.linkTo(
                button.start,
                4.dp,
            )
            // The width becomes the span from the title's start to 4dp before the button's start,
            // not the content's own width.
            width = Dimension.fillToConstraints
        }
    }
}
