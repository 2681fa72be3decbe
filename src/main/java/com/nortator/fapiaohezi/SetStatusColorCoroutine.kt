package com.nortator.fapiaohezi

import androidx.compose.runtime.State
import ga.c_2
import kotlinx.coroutines.CoroutineScope
import ui.theme.EndGradient
import ui.theme.White

class SetStatusColorCoroutine(
    private val statusBar: c_2,
    private val flag: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // white bars with dark icons while the flag is set, gradient colour otherwise
        if (MainActivity.isFlagSet(flag)) {
            statusBar.c(White, true)
        } else {
            statusBar.c(EndGradient, false)
        }
    }
}
