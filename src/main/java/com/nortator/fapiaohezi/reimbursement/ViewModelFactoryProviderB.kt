/*
 * Returns the activity's default ViewModelProvider.Factory whenever it is invoked, reading it from
 * the activity at call time.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProviderB(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
