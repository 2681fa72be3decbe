/*
 * Callable that returns the activity's ViewModelStore, reading it on every invocation.
 */
package com.nortator.fapiaohezi.email

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
