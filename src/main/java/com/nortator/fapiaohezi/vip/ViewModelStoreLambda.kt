/*
 * Returns the activity's ViewModelStore on each invocation, as a no-argument function object.
 */
package com.nortator.fapiaohezi.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val result = activity.viewModelStore
        return result
    }
}
