package app.tag

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Each run of the returned block waits for one press, then clears focus.
 */
fun AwaitPointerEventScope.tagEditDismissLambda(focusManager: FocusManager): suspend AwaitPointerEventScope.() -> Unit {
    return {
        // Drop the focus as soon as a pointer goes down
        awaitFirstDown()
        focusManager.clearFocus()
    }
}
