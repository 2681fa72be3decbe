/*
 * Sets where a composable's end edge goes, based on whether the config enables the right arrow. It
 * also centers the composable vertically on the `ic` reference.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConditionalChainConstraints(
    private val config: ProcessDetailConfigBean,
    private val rightArrow: ConstrainedLayoutReference,
    private val ic: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {

    override fun invoke(
        constrainAs: ConstrainScope,
    ) {
        constrainAs.apply {
            // When the arrow is shown, the item sits 8 dp before the arrow. Otherwise it takes the
            // arrow's place, 16 dp from the parent's end.
            if (config.isEnableRightArrow()) {
                end.linkTo(rightArrow.start, 8.dp)
            } else {
                end.linkTo(parent.end, 16.dp)
            }
            // This keeps the item on the same horizontal line as `ic`, whichever end link was
            // chosen.
            centerVerticallyTo(ic)
        }
    }
}
