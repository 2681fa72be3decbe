/*
 * Supplies the activity's default ViewModel factory as a function value, reading it from the
 * activity on each call.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val act: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return act.defaultViewModelProviderFactory
    }

}
