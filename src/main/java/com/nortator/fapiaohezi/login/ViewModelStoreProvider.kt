/*
 * Supplies the activity's ViewModelStore as a zero-argument function, so view models obtained
 * through it live in that activity's store.
 */
package com.nortator.fapiaohezi.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
