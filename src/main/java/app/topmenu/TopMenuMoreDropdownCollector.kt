package app.topmenu

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the focus as soon as the first pointer goes down.
class TopMenuMoreDropdownCollector(
    private val focusManager: FocusManager,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // Loops forever so every later press also clears focus; it ends only when the pointer
            // input coroutine is cancelled.
            while (true) {
                awaitFirstDown()
                focusManager.clearFocus()
            }
        }
    }
}
