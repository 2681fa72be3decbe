/*
 * Takes an uploaded image URL, asks the view model to attach it to the activity's fapiao when a
 * fapiao id exists, then always clears picked files.
 */
package com.nortator.fapiaohezi.imageselector

import app.fapiao.detail.AppConfig

class UrlCallback(
    private val activity: ImagePreviewActivity
) : (String) -> Unit {
    override fun invoke(url: String) {
        updateImageUrl(url)
    }

    private fun updateImageUrl(url: String) {
        activity.fapiaoId?.let {
            activity.detailViewModel.updateFapiaoAttachment(it, url)
        }
        AppConfig.setPickedFiles(null)
    }
}
