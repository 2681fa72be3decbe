package com.nortator.fapiaohezi.email.import_log

import base.BaseActivity.Companion.showLoading
import app.inbox.ui.MoveDirection

/**
 * Click handler for moving email to inbox.
 */
class MoveToInboxClick(
    private val activity: ImportLogDetailActivity
) : () -> Unit {
    
    override fun invoke() {
        // Move email to inbox (restore from trash)
        showLoading(activity)
        activity.viewModel.moveEmail(activity.viewModel.emailId, MoveDirection.TRASH_TO_EMAIL)
    }
}
