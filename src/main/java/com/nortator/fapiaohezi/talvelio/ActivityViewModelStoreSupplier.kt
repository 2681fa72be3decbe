/*
 * Returns the activity's ViewModelStore through its getter each time this no-argument function is
 * called.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSupplier(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
