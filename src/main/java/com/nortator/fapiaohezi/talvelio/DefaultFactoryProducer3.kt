/*
 * Supplies the activity's default ViewModelProvider.Factory as a zero-argument function, for use
 * wherever a factory producer is expected.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultFactoryProducer3(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    public override fun invoke(): ViewModelProvider.Factory {
        // Nothing is cached: each call asks the activity again.
        return activity.getDefaultViewModelProviderFactory()
    }
}
