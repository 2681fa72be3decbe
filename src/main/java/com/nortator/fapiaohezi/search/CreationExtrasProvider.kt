/*
 * Supplies ViewModel creation extras on each call, preferring the producer's result and falling
 * back to the activity's defaults.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val creationExtrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val producer = creationExtrasProducer
        // A null producer and a producer that returns null both end at the activity's defaults.
        if (producer != null) {
            val extras = producer()
            if (extras != null) {
                return extras
            }
        }
        return activity.defaultViewModelCreationExtras
    }
}
