/*
 * Returns the activity's default view model factory whenever it is invoked.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The factory is read on each call, not cached.
        return activity.defaultViewModelProviderFactory
    }
}
