/*
 * Function object that returns the activity's view model store at the moment it is invoked.
 */
package com.nortator.fapiaohezi.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
