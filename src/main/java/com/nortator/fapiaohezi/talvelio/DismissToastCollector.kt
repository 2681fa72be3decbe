/*
 * Flow collector that hides loading and shows the message of each emitted pair, whatever its code.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听 dismiss toast
 */
class DismissToastCollector(
    val activity: TalveLioActivity
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(value: Pair<Int, String>) {
        activity.hideLoading()
        fpToast(value.second)
    }
}
