/*
 * Function object that reads the activity's default ViewModelProvider.Factory on every call rather
 * than capturing it once at construction.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    // 提供 Activity 默认的 ViewModel 工厂
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
