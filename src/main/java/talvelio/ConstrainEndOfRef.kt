/*
 * Constraint block that centers the item vertically on anchorRef and starts it 6dp after
 * otherRef's end. anchorRef sets the vertical alignment and otherRef sets the horizontal position,
 * so they may differ.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndOfRef(
    private val anchorRef: ConstrainedLayoutReference,
    private val otherRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        centerVerticallyTo(anchorRef)
        start.linkTo(otherRef.end, margin = 6.dp)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
