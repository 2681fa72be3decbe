package reimbursement.ui

import i3.Measurer
import i3.designInfoProvider
import p2.SemanticsPropertyReceiver

class SemanticsDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p: SemanticsPropertyReceiver) {
        p.designInfoProvider = measurer
    }
}
