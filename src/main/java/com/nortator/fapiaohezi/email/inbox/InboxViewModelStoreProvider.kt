/*
 * Exposes the activity's ViewModelStore as a callable, reading it from the activity on each
 * invocation.
 */
package com.nortator.fapiaohezi.email.inbox

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class InboxViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
