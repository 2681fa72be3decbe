/*
 * Supplies CreationExtras for a ViewModel: it uses the given producer when there is one, otherwise
 * the activity's default creation extras.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** ViewModel CreationExtras 解析 */
internal class SecondViewModelExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val f = extrasProducer
        return f?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
