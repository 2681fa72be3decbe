/*
 * Produces the CreationExtras for building a ViewModel, preferring a caller-supplied producer over
 * the activity's defaults.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
        // The defaults are used when the producer is null or when it returns null.
        return extrasProducer?.invoke() ?: this.activity.getDefaultViewModelCreationExtras()
    }
}
