/*
 * Runs after files finish uploading: links the uploaded file list to the current record's id in
 * the view model, then clears the picked files.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import app.fapiao.detail.AppConfig
import valbevik.NumberUtils

/**
 * 文件上传成功回调 — 保存文件关联到当前发票
 */
internal class AttachmentsUploadedLambda(
    private val activity: MainActivity
) : (List<OssFileInfo>) -> Unit {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        activity.talveLioViewModel.addAttachments(
            NumberUtils.orZero(activity.talveLioViewModel.getCurrentId()),
            ossFileInfoList
        )
        // Cleared only after addAttachments is called; PickedFilesErrorLambda clears the same slot
        // on the error path.
        AppConfig.pickedFiles = null
    }
}
