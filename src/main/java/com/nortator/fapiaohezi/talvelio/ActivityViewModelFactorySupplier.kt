/*
 * Supplies the activity's default ViewModel factory as a no-argument function, reading it again on
 * each invoke.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactorySupplier(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
