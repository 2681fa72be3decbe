/*
 * Wraps the teamwork-flow check for the current reimbursement as a no-argument function, passing
 * the view model on to ReimbursementStatusHelper.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class CheckTeamworkFlowAction(private val model: ReimbursementViewModel) : () -> Unit {
    override fun invoke() {
        checkTeamwork()
    }

    private fun checkTeamwork() {
        ReimbursementStatusHelper.checkTeamworkFlow(model)
    }
}
