/*
 * Opens a URL through the activity's view model, then resets the picked files in AppConfig to
 * null.
 */
package com.nortator.fapiaohezi.free_composing

import app.fapiao.detail.AppConfig

class OpenUrlAction(private val activity: FreeComposingActivity) : (String) -> Unit {
    override fun invoke(url: String) = openUrl(url)

    /**
     * 打开URL
     */
    fun openUrl(url: String) {
        activity.viewModel.openUrl(url)
        AppConfig.setPickedFiles(null)
    }
}
