package notification

import androidx.compose.runtime.MutableState
import app.util2.AppSettings

internal class FapiaoCountAbnormalDialog {
    private class ToggleAction(private val state: MutableState<Boolean>) : () -> Unit {

        fun toggleAndSaveTime() {
            state.value = !state.value
            if (state.value) {
                AppSettings.alertDialogTimestamp = System.currentTimeMillis()
            } else {
                AppSettings.alertDialogTimestamp = 0L
            }
        }

        override fun invoke() {
            toggleAndSaveTime()
        }
    }
}
