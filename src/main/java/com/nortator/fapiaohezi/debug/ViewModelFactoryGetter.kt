/*
 * Exposes an activity's default ViewModel factory as a no-argument function.
 */
package com.nortator.fapiaohezi.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reads the property on each call instead of caching it at construction.
        return activity.defaultViewModelProviderFactory
    }
}
