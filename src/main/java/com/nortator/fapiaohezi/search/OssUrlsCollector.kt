/*
 * Acts as a callback for a list of OssFileInfo. It takes each entry's ossUrl in list order and
 * adds them to talveLioViewModel's attachment URLs. An empty input still calls addAttachmentUrls
 * with an empty list.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.imageselector.OssFileInfo

internal class OssUrlsCollector(private val activity: SearchActivity) :
    (List<OssFileInfo>) -> Unit {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        submitOssUrls(ossFileInfoList)
    }

    fun submitOssUrls(ossFileInfoList: List<OssFileInfo>) {
        val ossUrls: List<String> = ossFileInfoList.map { item -> item.ossUrl }
        activity.talveLioViewModel.addAttachmentUrls(ossUrls)
    }
}
