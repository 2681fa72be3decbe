/*
 * Supplies the activity's default ViewModel factory as a no-argument function that callers can
 * invoke lazily.
 */
package com.nortator.fapiaohezi.webview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read on every call, not captured at construction.
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
