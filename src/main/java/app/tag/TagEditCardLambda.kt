/*
 * Builds a pointer-input block that runs the tag-edit gesture handler once per gesture, with
 * forEachGesture restarting it after each one completes.
 */
package app.tag

import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

fun PointerInputScope.tagEditCardLambda(focusManager: FocusManager): suspend PointerInputScope.() -> Unit {
    return {
        forEachGesture {
            tagEditGestureLambda(focusManager)()
        }
    }
}
