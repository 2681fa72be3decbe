/*
 * Takes the uploaded OSS file info list and hands it to the detail view model's uploadReceipts for
 * the activity's fapiaoId, then sets AppConfig's picked files to null.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import app.fapiao.detail.AppConfig
import valbevik.NumberUtils

/**
 * 上传文件成功
 */
internal class ImageUploadSuccessListener(private val activity: TalveLioActivity) : (List<OssFileInfo>) -> Unit {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        onUploadSucceeded(ossFileInfoList)
    }

    private fun onUploadSucceeded(ossFileInfoList: List<OssFileInfo>) {
        activity.detailViewModel.uploadReceipts(
            NumberUtils.orZero(activity.detailViewModel.fapiaoId),
            ossFileInfoList
        )
        AppConfig.setPickedFiles(null)
    }
}
