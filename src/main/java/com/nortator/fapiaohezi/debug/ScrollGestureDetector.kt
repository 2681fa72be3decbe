/*
 * Runs until its coroutine is cancelled. For each gesture it waits for the first finger down and
 * then clears focus from the given manager.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears focus whenever a new press starts
suspend fun PointerInputScope.clearFocusOnPress(focusManager: FocusManager) {
    // forEachGesture restarts the block after each gesture ends, so every new press triggers
    // another clear.
    forEachGesture {
        awaitPointerEventScope {
            awaitFirstDown()
            focusManager.clearFocus()
        }
    }
}
