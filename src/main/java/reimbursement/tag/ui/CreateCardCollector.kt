/*
 * Pointer-input handler that waits for the first press inside the pointer event scope and then
 * clears focus through the supplied FocusManager.
 */
package reimbursement.tag.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the focus as soon as the card receives a press.
internal class CreateCardCollector(private val focusManager: FocusManager) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        collect(scope)
    }

    suspend fun collect(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // Suspends until a pointer touches down; once focus is cleared the block returns.
            awaitFirstDown()
            focusManager.clearFocus()
        }
    }
}
