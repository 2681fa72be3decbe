/*
 * Maps uploaded file infos to their ossUrl values and hands that list to
 * talveLioViewModel.setReceiptUrls.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.imageselector.OssFileInfo

class OssUrlsConsumer(private val activity: MainActivity) : (List<OssFileInfo>) -> Unit {

    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        collectOssUrls(ossFileInfoList)
    }

    private fun collectOssUrls(ossFileInfoList: List<OssFileInfo>) {
        // Order is preserved, and an empty input yields an empty URL list.
        activity.talveLioViewModel.setReceiptUrls(ossFileInfoList.map { it.ossUrl })
    }
}
