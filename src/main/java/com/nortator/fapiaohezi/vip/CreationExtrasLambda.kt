/*
 * Supplies ViewModel creation extras: returns the producer's result when a producer exists and
 * gives non-null, otherwise falls back to the activity's default extras.
 */
package com.nortator.fapiaohezi.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer
        if (extras != null) {
            val result = extras.invoke()
            if (result != null) {
                return result
            }
        }
        val result = activity.defaultViewModelCreationExtras
        return result
    }
}
