/*
 * Constrains an element to start 2dp inside the icon's end, so it overlaps the icon, with its
 * bottom held 20dp above the icon's bottom.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowIcon(val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(icon.end, margin = (-2).dp)
            bottom.linkTo(icon.bottom, margin = 20.dp)
        }
    }
}
