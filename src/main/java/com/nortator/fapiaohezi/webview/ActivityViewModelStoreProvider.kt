/*
 * Supplies the activity's ViewModelStore as a no-argument function, reading the store on each
 * call.
 */
package com.nortator.fapiaohezi.webview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = activity.viewModelStore
        return viewModelStore
    }
}
