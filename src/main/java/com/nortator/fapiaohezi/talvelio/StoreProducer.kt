/*
 * Hands out the activity's ViewModelStore as a zero-argument function, so it can be passed where a
 * store producer is expected.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class StoreProducer(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    public override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
