/*
 * Returns the activity's ViewModelStore, read at each invocation rather than at construction.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider4(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = this.activity.viewModelStore
}
