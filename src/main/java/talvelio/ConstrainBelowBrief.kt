/*
 * Constraint block that centres an element vertically on ref and pins its end 16 dp from the
 * parent's end, leaving width unchanged.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowBrief(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        centerVerticallyTo(ref)
        end.linkTo(parent.end, 16.dp)
    }
}
