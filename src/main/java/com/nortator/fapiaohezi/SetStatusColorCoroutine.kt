/*
 * Colours both system bars from the boolean state each time the suspend function is invoked; the
 * scope argument is unused.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.State
import com.google.accompanist.systemuicontroller.SystemUiController
import kotlinx.coroutines.CoroutineScope
import ui.theme.EndGradient
import ui.theme.White

/**
 * Implements the suspend function type, so an instance can be passed wherever a suspend
 * CoroutineScope lambda is expected.
 */
class SetStatusColorCoroutine(
    private val statusBar: SystemUiController,
    private val flag: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // white bars with dark icons while the flag is set, gradient colour otherwise
        if (MainActivity.isFlagSet(flag)) {
            // True requests dark icons.
            statusBar.setSystemBarsColor(White, true)
        } else {
            // False requests light icons.
            statusBar.setSystemBarsColor(EndGradient, false)
        }
    }
}
