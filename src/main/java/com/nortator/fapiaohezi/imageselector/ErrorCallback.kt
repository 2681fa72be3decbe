/*
 * Failure callback taking a pair of strings: it hides loading, toasts the second string and clears
 * the picked files held in AppConfig.
 */
package com.nortator.fapiaohezi.imageselector

import app.fapiao.detail.AppConfig
import app.dialog.fpToast
import app.dialog.hideLoading

class ErrorCallback(private val activity: ImagePreviewActivity) : (Pair<String, String>) -> Unit {
    override fun invoke(failPair: Pair<String, String>) = showError(failPair)

    private fun showError(failPair: Pair<String, String>) {
        activity.hideLoading()
        fpToast(failPair.second)
        AppConfig.setPickedFiles(null)
    }
}
