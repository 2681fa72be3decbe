/*
 * Factory provider for a ViewModel lookup that returns the activity's default
 * ViewModelProvider.Factory on every call.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** ViewModel 工厂解析 */
internal class ThirdViewModelFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
