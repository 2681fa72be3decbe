package reimbursement.archive.components

import i3.n0_2
import i3.w0_2
import p2.x_2

class SemanticsDesignInfoLambda(
    private val scope: n0_2
) : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        w0_2.setDesignInfoProvider(
            semantics,
            scope
        )
    }
}
