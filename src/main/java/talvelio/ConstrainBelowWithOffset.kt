/*
 * Constraint block that centres an element vertically on one reference and places its end 9 dp
 * before the start of another.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowWithOffset(
    private val parent: ConstrainedLayoutReference,
    private val above: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        // The qualified receiver is needed here, since ConstrainScope has its own parent property,
        // which an unqualified parent would resolve to.
        centerVerticallyTo(this@ConstrainBelowWithOffset.parent)
        end.linkTo(above.start, 9.dp)
    }
}
