/*
 * Returns the activity's own ViewModelStore when invoked, so ViewModels obtained through it are
 * scoped to that activity.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider3(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
