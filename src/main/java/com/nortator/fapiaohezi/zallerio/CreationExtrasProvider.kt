/*
 * Lazily yields ViewModel creation extras from the given producer, or the activity's defaults when
 * no producer is given.
 */
package com.nortator.fapiaohezi.zallerio

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {

    /**
     * The fallback is read anew on each call.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
