package com.nortator.fapiaohezi.webview

import androidx.compose.runtime.MutableState
import ha.g_2
import kotlinx.coroutines.CoroutineScope

class RunAndResetSuspend(
    val target: g_2,
    val flag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    // Runs the pending action once and clears the request flag.
    override suspend fun invoke(scope: CoroutineScope) {
        if (flag.value) {
            target.c()
            flag.value = false
        }
    }
}
