/*
 * Adapts a layout scope into a semantics callback: each receiver is passed with layoutScope to
 * w0_2.setDesignInfoProvider.
 */
package reimbursement.ui

import i3.n0_2
import i3.w0_2
import p2.x_2

class DesignInfoSemantics(
    private val layoutScope: n0_2
) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        w0_2.setDesignInfoProvider(semantics, layoutScope)
    }
}
