/*
 * After files reach OSS, attaches their info as receipts to the invoice whose id the activity's
 * detail ViewModel currently holds.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import valbevik.orZero

class OssFilesUploadedCallback(private val activity: TalveLioActivity) :
    Function1<List<OssFileInfo>, Unit> {

    //files 上传成功回调
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        activity.detailViewModel.uploadReceipts(
            fapiaoId = activity.detailViewModel.fapiaoId.orZero(),
            fileInfos = ossFileInfoList
        )
    }
}
