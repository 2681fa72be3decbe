package com.nortator.fapiaohezi.email.import_log

import app.consume.ResendEmailDialog

/**
 * Action for sharing the current email.
 * Shows the ResendEmailDialog for the email's id.
 */
class ShareEmailAction(
    private val activity: ImportLogDetailActivity
) : () -> Unit {
    
    override fun invoke() {
        showShareDialog()
    }
    
    /**
     * Shows the ResendEmailDialog with the share business type.
     */
    fun showShareDialog() {
        val bizType = activity.resources.getString(2131820877)
        val detail = activity.viewModel.inboxEmailDetail
        val emailId = detail?.email?.id
        
        ResendEmailDialog.create(
            bizType = bizType,
            emailId = emailId
        ).showDialog(activity)
    }
}
