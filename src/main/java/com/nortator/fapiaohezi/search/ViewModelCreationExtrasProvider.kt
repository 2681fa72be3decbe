/*
 * Supplies CreationExtras for a view model and prefers the optional producer's result.
 */
package com.nortator.fapiaohezi.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // mutableExtras is null only when no producer was given, and in that case the activity's
        // defaultViewModelCreationExtras is returned.
        val mutableExtras = extrasProducer?.invoke()
        val extras = mutableExtras
            ?: activity.defaultViewModelCreationExtras
        return extras
    }
}
