/*
 * Constraint block that aligns an element's start with ref's start and places its top 8 dp below
 * ref's bottom.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainStartAndTop(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        start.linkTo(ref.start)
        top.linkTo(ref.bottom, 8.dp)
    }
}
