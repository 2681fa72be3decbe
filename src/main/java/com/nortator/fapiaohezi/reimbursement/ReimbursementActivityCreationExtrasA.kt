/*
 * Gives the CreationExtras for creating a view model. It uses the given producer's result when
 * there is one, and otherwise the activity's default extras.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ReimbursementActivityCreationExtrasA(
    private val producer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
