package com.nortator.fapiaohezi.reimbursement

import androidx.activity.ComponentActivity
import r5.CreationExtras

class DefaultViewModelCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
