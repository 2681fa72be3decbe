/*
 * Returns the activity's view model store on each call, so it can serve as a store producer
 * function.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
