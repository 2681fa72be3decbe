/*
 * Suspending effect that waits 400 ms, then requests focus for the bound FocusRequester and shows
 * the software keyboard.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedProgressShowEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(timeMillis = 400L)
        focusRequester.requestFocus()
        // When the keyboard controller is null, the keyboard step is skipped, but focus is still
        // requested.
        keyboardController?.show()
    }
}
