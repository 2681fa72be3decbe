/*
 * Constraint block that centers the item horizontally on anchorRef. It links the item's top to
 * anchorRef's bottom and its bottom to otherRef's top, so the item sits in the vertical gap
 * between them.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainCenteredRow(
    private val anchorRef: ConstrainedLayoutReference,
    private val otherRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        centerHorizontallyTo(anchorRef)
        bottom.linkTo(otherRef.top)
        top.linkTo(anchorRef.bottom)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
