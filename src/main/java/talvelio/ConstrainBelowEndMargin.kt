/*
 * Constraint block that centers the item horizontally on anchorRef and pins its bottom 12dp above
 * the parent's bottom. invoke only runs these links on the scope it is given.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowEndMargin(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        centerHorizontallyTo(anchorRef)
        bottom.linkTo(parent.bottom, margin = 12.dp)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
