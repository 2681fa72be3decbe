package reimbursement.ui

import i3.ConstrainScope

object CenterConstraintBlock : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        applyCenterConstraints(constraintScope)
    }

    fun applyCenterConstraints(constraintScope: ConstrainScope) {
        constraintScope.k().linkTo(constraintScope.j().d())
        constraintScope.l().linkTo(constraintScope.j().e())
    }
}
