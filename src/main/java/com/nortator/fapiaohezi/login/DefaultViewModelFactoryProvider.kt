/*
 * Supplies the activity's default ViewModel factory as a zero-argument function, for code that
 * takes a factory producer.
 */
package com.nortator.fapiaohezi.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
