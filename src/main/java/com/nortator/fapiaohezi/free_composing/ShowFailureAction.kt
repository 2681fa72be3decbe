/*
 * Handles a failure pair by hiding the activity's loading indicator, toasting the pair's second
 * string, and clearing the picked files in AppConfig.
 */
package com.nortator.fapiaohezi.free_composing

import app.fapiao.detail.AppConfig
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 显示失败提示
 */
class ShowFailureAction(private val activity: FreeComposingActivity) :
    (Pair<String, String>) -> Unit {
    override fun invoke(failPair: Pair<String, String>) = showFailure(failPair)

    fun showFailure(failPair: Pair<String, String>) {
        activity.hideLoading()
        fpToast(failPair.second)
        AppConfig.setPickedFiles(null)
    }
}
