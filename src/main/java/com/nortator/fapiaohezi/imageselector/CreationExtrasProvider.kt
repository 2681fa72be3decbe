/*
 * Callable that supplies CreationExtras when a view model is created.
 */
package com.nortator.fapiaohezi.imageselector

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null producer or a null result from it falls back to the activity's defaults.
        return producer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
