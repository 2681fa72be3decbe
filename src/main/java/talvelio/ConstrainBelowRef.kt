/*
 * Constraint block that links the item's start edge to anchorRef's end and its top to the parent's
 * top with a 16dp margin. This places the item after anchorRef horizontally.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowRef(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        start.linkTo(anchorRef.end)
        top.linkTo(parent.top, margin = 16.dp)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
