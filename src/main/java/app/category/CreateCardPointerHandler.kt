package app.category

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

fun CreateCardPointerHandler(focusManager: FocusManager): suspend PointerInputScope.() -> Unit = {
    // the first press on the card drops the current focus
    awaitPointerEventScope {
        // Loops so every press clears focus, until the pointer input coroutine is cancelled.
        while (true) {
            awaitFirstDown()
            focusManager.clearFocus()
        }
    }
}
