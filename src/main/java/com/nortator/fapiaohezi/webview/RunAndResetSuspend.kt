package com.nortator.fapiaohezi.webview

import androidx.compose.runtime.MutableState
import com.google.accompanist.web.WebViewNavigator
import kotlinx.coroutines.CoroutineScope

class RunAndResetSuspend(
    val target: WebViewNavigator,
    val flag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    // Runs the pending action once and clears the request flag.
    override suspend fun invoke(scope: CoroutineScope) {
        if (flag.value) {
            target.reload()
            flag.value = false
        }
    }
}
