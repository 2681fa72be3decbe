/*
 * Function object that returns the activity's default view model factory at the moment it is
 * invoked.
 */
package com.nortator.fapiaohezi.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
