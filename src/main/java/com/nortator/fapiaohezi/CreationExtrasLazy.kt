/*
 * Supplies CreationExtras on demand, preferring a caller-given producer over the activity's
 * default extras.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLazy(val extrasProducer: (() -> CreationExtras?)?, val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer returning null both fall back to the activity defaults.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
