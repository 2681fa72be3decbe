/*
 * Constraint block that centers the item vertically on anchorRef while aligning its start edge
 * with otherRef's start. One reference controls vertical placement and the other controls
 * horizontal placement.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainStartOfRef(
    private val anchorRef: ConstrainedLayoutReference,
    private val otherRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        centerVerticallyTo(anchorRef)
        start.linkTo(otherRef.start)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
