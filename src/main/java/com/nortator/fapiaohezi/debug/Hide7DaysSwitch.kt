/*
 * Switch callback for the hide option. Turning it on stores the current time and turning it off
 * stores zero, in both the Compose state and the AppSettings alert timestamp.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState
import app.util2.AppSettings

class Hide7DaysSwitch(private val state: MutableState<Long>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            DebugActivity.setHide7Days(state, System.currentTimeMillis())
            AppSettings.setAlertDialogTimestamp(System.currentTimeMillis())
        } else {
            DebugActivity.setHide7Days(state, 0)
            AppSettings.setAlertDialogTimestamp(0)
        }
    }
}
