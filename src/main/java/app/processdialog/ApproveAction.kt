/*
 * Shows the dialog's loading state, then calls reimbursementTeamRevoke with the reimbursement id,
 * passed through orZero, and the team id.
 */
package app.processdialog

import valbevik.orZero
import valbevik.NumberUtils.orZero

class ApproveAction(private val dialog: ProcessOrientedReimbursementDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.showLoading()
        dialog.viewModel.reimbursementTeamRevoke(orZero(dialog.reimbursement?.id), dialog.viewModel.teamId)
    }
}
