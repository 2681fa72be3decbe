/*
 * Store provider for a ViewModel lookup that returns the activity's ViewModelStore on each call.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** ViewModel 存储解析 */
internal class ThirdViewModelStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
