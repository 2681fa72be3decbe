/*
 * Gives the activity's default ViewModelProvider.Factory on every call, for use as the factory
 * producer when looking up view models.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReimbursementActivityViewModelFactoryB(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
