/*
 * Keeps a network environment and a debug switch in Compose mutable state behind plain properties,
 * so composables reading them recompose when they are set; isFlagSet is a plain field with no such
 * tracking.
 */
package com.nortator.fapiaohezi.debug

import androidx.compose.runtime.mutableStateOf
import com.nortator.fapiaohezi.JobCacheViewModel
import app.debugui.Environment
import app.login.AccountStore
import app.network.MainRepository
import app.util2.AppSettings

class DebugViewModel(val repository: MainRepository) : JobCacheViewModel() {
    var isFlagSet = false

    /**
     * Starts from the stored environment value, or ONLINE when fromValue yields null for it.
     */
    private val networkModeState = mutableStateOf(
        Environment.fromValue(AppSettings.domainEnv) ?: Environment.ONLINE
    )

    var networkMode: Environment
        get() = networkModeState.value
        set(value) {
            networkModeState.value = value
        }

    private val debugEnabledState = mutableStateOf(
        AccountStore.getCurrentUser() != null && AccountStore.hasStoredUserId()
    )

    var debugEnabled: Boolean
        get() = debugEnabledState.value
        set(value) {
            debugEnabledState.value = value
        }
}
