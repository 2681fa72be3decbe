/*
 * Resolves creation extras for a ViewModel: the optional producer's result wins, and the
 * activity's defaults are used when the producer is absent or returns null.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
