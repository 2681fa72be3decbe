/*
 * Shows the dialog's loading state, then calls reimbursementTeamSubmit with the reimbursement id,
 * passed through orZero, and the team id.
 */
package app.processdialog

import valbevik.orZero
import valbevik.NumberUtils.orZero

class RejectAction(private val dialog: ProcessOrientedReimbursementDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.showLoading()
        dialog.viewModel.reimbursementTeamSubmit(orZero(dialog.reimbursement?.id), dialog.viewModel.teamId)
    }
}
