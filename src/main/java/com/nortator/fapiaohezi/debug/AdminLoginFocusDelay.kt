/*
 * Waits 250 ms, then moves focus to the given requester and shows the soft keyboard when a
 * controller exists.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun AdminLoginFocusDelay(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    delay(250L)
    focusRequester.requestFocus()
    keyboardController?.show()
}
