/*
 * Supplies the activity's view-model store, read afresh each time it is invoked.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
