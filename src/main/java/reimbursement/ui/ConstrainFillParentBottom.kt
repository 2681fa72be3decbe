/*
 * Centers an element vertically within its parent and pins its end 16dp inside the parent's end,
 * leaving the start edge unconstrained.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainFillParentBottom : (ConstrainScope) -> Unit {
    override fun invoke(constraintAs: ConstrainScope) {
        constraintAs.centerVerticallyTo(constraintAs.parent)
        constraintAs.end.linkTo(constraintAs.parent.end, 16.dp)
    }
}
