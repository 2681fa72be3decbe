/*
 * Supplies CreationExtras as a callable, preferring the given producer.
 */
package com.nortator.fapiaohezi.email

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With no producer, the activity's default extras are returned instead.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
