/*
 * Callable returning the activity's default ViewModelProvider.Factory, read from the activity on
 * each invocation rather than stored.
 */
package com.nortator.fapiaohezi.imageselector

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
