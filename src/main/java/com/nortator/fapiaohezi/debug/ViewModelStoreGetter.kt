/*
 * Exposes an activity's ViewModelStore as a no-argument function.
 */
package com.nortator.fapiaohezi.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Fetched from the activity on each invocation rather than held.
        return activity.viewModelStore
    }
}
