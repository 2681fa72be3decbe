/*
 * Pins a composable's start and top edges to the parent's, placing it at the parent's top-start
 * corner.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

object CenterConstraintBlock : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        applyCenterConstraints(constraintScope)
    }

    /**
     * Called from invoke, so this object can be passed as a constrain block.
     */
    fun applyCenterConstraints(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.top.linkTo(constraintScope.parent.top)
    }
}
