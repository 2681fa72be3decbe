package reimbursement.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ReimbursementInfoModifyDialog {

    // Requests focus and shows the keyboard after a short delay.
    class ShowAfterDelay(
        val focusRequester: FocusRequester,
        val keyboard: SoftwareKeyboardController?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(250)
            focusRequester.requestFocus()
            keyboard?.show()
        }
    }

    class FocusChangeHandler(val state: MutableState<Boolean>) :
        Function1<FocusState, Unit> {
        override fun invoke(focusState: FocusState) {
            onFocusChanged(focusState)
        }

        fun onFocusChanged(focusState: FocusState) {
            setPickerOpen(state, focusState.isFocused)
        }
    }

    class ConfirmAction(
        val keyboard: SoftwareKeyboardController?,
        val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            confirm()
        }

        fun confirm() {
            keyboard?.hide()
            dialog.changeListener?.invoke(dialog.name, dialog.date)
            dialog.dismiss()
        }
    }

    class DismissAction(
        val keyboard: SoftwareKeyboardController?, val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            hideAndDismiss()
        }

        fun hideAndDismiss() {
            keyboard?.hide()
            dialog.dismiss()
        }
    }

    class CancelAction(
        val keyboard: SoftwareKeyboardController?,
        val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            cancel()
        }

        fun cancel() {
            keyboard?.hide()
            dialog.confirmListener?.invoke(dialog.name, dialog.date)
            dialog.dismiss()
        }
    }
}
