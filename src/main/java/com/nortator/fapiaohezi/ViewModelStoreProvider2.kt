/*
 * Gives out the activity's ViewModelStore through a no-argument function, reading the property
 * again on every call.
 */
package com.nortator.fapiaohezi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 惰性提供 ComponentActivity 的 ViewModelStore。 */
class ViewModelStoreProvider2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
