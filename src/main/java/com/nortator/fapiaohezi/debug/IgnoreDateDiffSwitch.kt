/*
 * Switch callback that writes each new value into the given Compose state and then into the
 * matching AppSettings debug flag.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState
import app.util2.AppSettings

class IgnoreDateDiffSwitch(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        DebugActivity.setIgnoreDateDiff(state, it)
        AppSettings.setDebugPaymentMatchIgnoreDate(it)
    }
}
