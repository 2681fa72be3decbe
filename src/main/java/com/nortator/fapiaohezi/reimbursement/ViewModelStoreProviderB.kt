/*
 * Returns the activity's ViewModelStore whenever it is invoked, reading it at call time rather
 * than at construction.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProviderB(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
