package reimbursement.ui

import d3.dp
import i3.ConstrainScope
import i3.ConstrainedLayoutReference

class ConstrainToAnchorBlock(
    val anchor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        applyConstraints(constraintScope)
    }

    fun applyConstraints(constraintScope: ConstrainScope) {
        constraintScope.h().linkTo(anchor.b(), 8.dp)
        constraintScope.l().linkTo(anchor.e(), 10.dp)
    }
}
