/*
 * Supplies ViewModel creation extras as a function object, using the given producer when present,
 * else the activity's defaults.
 */
package com.nortator.fapiaohezi.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * The fallback runs only when no producer was passed, since the producer's result type is
     * non-null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
