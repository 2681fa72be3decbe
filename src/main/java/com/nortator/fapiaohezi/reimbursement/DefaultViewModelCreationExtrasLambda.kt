/*
 * Supplies CreationExtras for a ViewModel lookup: the caller's producer when one is given,
 * otherwise the activity's default extras.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
