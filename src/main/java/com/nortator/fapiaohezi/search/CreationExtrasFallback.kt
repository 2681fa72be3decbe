/*
 * Supplies view model creation extras, taking the producer's result first and the activity's
 * defaults otherwise.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasFallback(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer and a null result both fall back.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
