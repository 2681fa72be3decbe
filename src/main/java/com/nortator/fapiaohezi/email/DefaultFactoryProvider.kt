/*
 * Supplies the activity's default ViewModel factory each time it is invoked, as a zero-argument
 * function object.
 */
package com.nortator.fapiaohezi.email

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
