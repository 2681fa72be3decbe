/*
 * Selector callback that sets the maximum file size to 1100 when selected and to 20 otherwise,
 * then copies the stored value back into the state.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.MutableState
import app.fapiao.detail.AppConfig

class LimitCountSelector(private val state: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        AppConfig.setMaxFileSize(if (selected) 1100 else 20)
        DebugActivity.setLimitCount(state, AppConfig.getMaxFileSize())
    }
}
