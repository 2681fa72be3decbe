/*
 * Builds a constrain block that positions a composable against a given anchor reference rather
 * than against the parent.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToAnchorBlock(
    val anchor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        applyConstraints(constraintScope)
    }

    fun applyConstraints(constraintScope: ConstrainScope) {
        // The end sits 8 dp in from the anchor's end and the top 10 dp below the anchor's top, so
        // the composable lands at the anchor's top-end corner.
        constraintScope.end.linkTo(anchor.end, 8.dp)
        constraintScope.top.linkTo(anchor.top, 10.dp)
    }
}
