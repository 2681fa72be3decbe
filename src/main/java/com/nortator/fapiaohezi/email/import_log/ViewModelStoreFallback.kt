/*
 * Function object returning the activity's ViewModelStore on each call, so ViewModels created
 * through it are scoped to that activity.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreFallback(private val activity: ComponentActivity) : () -> ViewModelStore {
    // 提供 Activity 的 ViewModelStore
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
