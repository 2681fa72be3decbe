/*
 * Callback that shows a loading toast and then starts a reimbursement export through the
 * activity's reimbursement view model.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.R

class ExportFapiaoAction(
    private val activity: SearchActivity,
    private val fapiaoIds: ArrayList<Long>
) : (Long, ArrayList<Long>) -> Unit {
    override fun invoke(reimbursementId: Long, fapiaoList: ArrayList<Long>) {
        val str = activity.resources.getString(R.string.export_loading)
        activity.showToast(str)
        // Sends the reimbursement id together with the ids captured at construction.
        activity.reimbursementViewModel.export(reimbursementId, fapiaoIds)
    }
}
