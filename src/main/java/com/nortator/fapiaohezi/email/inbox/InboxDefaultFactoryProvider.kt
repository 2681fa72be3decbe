/*
 * Exposes the activity's default ViewModel factory as a callable, reading it from the activity
 * each time it is invoked.
 */
package com.nortator.fapiaohezi.email.inbox

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class InboxDefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
