/*
 * Supplies ViewModel creation extras as a callable, preferring the extras from a caller-given
 * producer and otherwise using the activity's defaults.
 */
package com.nortator.fapiaohezi.email.inbox

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class InboxCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer that returns null both fall back to the activity's
        // default extras.
        return extrasProducer?.invoke()?.let {
            return@let it
        } ?: activity.defaultViewModelCreationExtras
    }
}
