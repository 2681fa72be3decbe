/*
 * Supplies the activity's ViewModelStore as a function value, read from the activity each time it
 * is invoked.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val act: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return act.viewModelStore
    }
}
