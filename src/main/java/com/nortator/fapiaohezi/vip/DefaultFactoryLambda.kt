/*
 * Returns the activity's default ViewModel factory on each invocation, as a no-argument function
 * object.
 */
package com.nortator.fapiaohezi.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryLambda(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val result = activity.defaultViewModelProviderFactory
        return result
    }
}
