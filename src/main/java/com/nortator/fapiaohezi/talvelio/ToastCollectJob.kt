/*
 * Collects existing-tag results from the detail view model, hiding loading and showing each
 * message whatever its code.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope

/**
 * 监听 已存在tag
 */
class ToastCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.detailViewModel.existTagResult.collect { result ->
            activity.hideLoading()
            fpToast(result.second)
        }
    }
}
