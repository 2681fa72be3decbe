/*
 * Lazily supplies ViewModel creation extras for an activity, with a fallback.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider2(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * A null producer and a producer returning null both fall back to the activity's default
     * extras.
     */
    override fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
}
