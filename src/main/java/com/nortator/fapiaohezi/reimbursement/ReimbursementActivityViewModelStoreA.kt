/*
 * Returns the activity's own ViewModelStore, so view models stored there live as long as the
 * activity's scope.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ReimbursementActivityViewModelStoreA(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
