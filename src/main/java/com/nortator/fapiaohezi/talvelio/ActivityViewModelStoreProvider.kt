/*
 * Exposes the activity's ViewModelStore as a no-argument function, so the store is read only when
 * invoked.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val activityRef: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activityRef.viewModelStore
    }
}
