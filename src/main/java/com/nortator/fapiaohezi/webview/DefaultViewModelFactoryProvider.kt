/*
 * Supplies the activity's default ViewModel factory as a no-argument function, with the same body
 * as ActivityViewModelFactoryProvider.
 */
package com.nortator.fapiaohezi.webview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call, not captured at construction.
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
