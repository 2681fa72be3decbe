/*
 * This callback hands the activity and the view model's attachmentFile() to shareFile, so a button
 * can start sharing.
 */
package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.shareFile

/**
 * Helper class for share action
 */
class ShareFileAction(private val activity: ImportLogAttachmentActivity) : () -> Unit {
    override fun invoke() {
        share()
    }

    private fun share() {
        shareFile(activity, activity.viewModel.attachmentFile())
    }
}
