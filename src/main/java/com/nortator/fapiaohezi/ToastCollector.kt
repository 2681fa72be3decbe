package com.nortator.fapiaohezi

import kotlinx.coroutines.flow.FlowCollector
import app.dialog.dismissLoading
import app.dialog.fpToast

class ToastCollector(private val activity: MainActivity) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(code: Pair<Int, String>) {
        activity.dismissLoading()
        fpToast(code.second)
    }
}
