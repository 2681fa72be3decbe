/*
 * Receives the selected OSS file list and hands it to the upload view model for the current
 * uploadTargetId, treating a null id as zero. It then clears AppConfig's pending action.
 */
package com.nortator.fapiaohezi.reimbursement

import app.fapiao.detail.AppConfig
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import valbevik.orZero

class OssFilesHandler(private val activity: ReimbursementActivity) :
    (List<OssFileInfo>) -> Unit {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        activity.uploadViewModel.uploadFiles(activity.uploadViewModel.uploadTargetId.orZero(), ossFileInfoList)
        AppConfig.setPendingAction(null)
    }
}
