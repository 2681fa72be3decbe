/*
 * Once uploads succeed, collects each file's OSS URL in list order and attaches them all to the
 * detail ViewModel.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.imageselector.OssFileInfo

class UploadedUrlsCallback(private val activity: TalveLioActivity) :
    Function1<List<OssFileInfo>, Unit> {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        activity.detailViewModel.attachUrls(ossFileInfoList.map { it.ossUrl })
    }
}
