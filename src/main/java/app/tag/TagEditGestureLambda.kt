/*
 * Builds a pointer-input block that opens a pointer-event scope and runs the handler returned by
 * tagEditDismissLambda inside it.
 */
package app.tag

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

fun PointerInputScope.tagEditGestureLambda(focusManager: FocusManager): suspend PointerInputScope.() -> Unit {
    return {
        awaitPointerEventScope {
            tagEditDismissLambda(focusManager)()
        }
    }
}
