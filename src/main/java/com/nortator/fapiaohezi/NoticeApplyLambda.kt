/*
 * Shows a confirmation notice and then adds fapiao ids to the given reimbursement through the
 * reimbursement view model.
 */
package com.nortator.fapiaohezi

class NoticeApplyLambda(
    private val activity: MainActivity,
    private val fapiaoIdList: ArrayList<Long>,
) : (Long, ArrayList<Long>) -> Unit {
    override fun invoke(reimbursementId: Long, fapiaoList: ArrayList<Long>) {
        showNoticeAndApply(reimbursementId, fapiaoList)
    }

    private fun showNoticeAndApply(reimbursementId: Long, fapiaoList: ArrayList<Long>) {
        activity.run {
            val str = resources.getString(R.string.confirm_reimbursement)
            requestNotice(str)
            // Sends the constructor's fapiaoIdList, not the fapiaoList argument passed to invoke.
            reimbursementViewModel.addFapiaoToReimbursement(reimbursementId, fapiaoIdList)
        }
    }
}
