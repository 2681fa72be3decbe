package reimbursement.tag.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

class EditCardEffect(
    private val focusManager: FocusManager
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // Clears focus once a pointer goes down on the card
        scope.awaitPointerEventScope {
            awaitFirstDown()
            focusManager.clearFocus()
        }
    }
}
