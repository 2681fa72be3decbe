/*
 * Wraps an activity as a no-argument function that yields its default ViewModel factory, looked up
 * afresh on each call.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val activityRef: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activityRef.defaultViewModelProviderFactory
    }
}
