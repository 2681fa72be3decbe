/*
 * Defers reading the activity's default ViewModel factory until invoked, so each call returns what
 * the activity then provides.
 */
package com.nortator.fapiaohezi.zallerio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
