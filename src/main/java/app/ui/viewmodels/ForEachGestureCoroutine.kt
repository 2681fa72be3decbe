/*
 * Clears focus at the start of every gesture in the given pointer-input scope.
 */
package app.ui.viewmodels

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

class ForEachGestureCoroutine(private val focusManager: FocusManager) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.forEachGesture {
            awaitPointerEventScope {
                // Runs on the first pointer down; forEachGesture then waits for all pointers to
                // lift before it awaits the next gesture.
                awaitFirstDown()
                focusManager.clearFocus()
            }
        }
    }
}
