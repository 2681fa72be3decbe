/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding every value to it.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 用于LiveData观察者包装
 */
class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter with the same delegate, and hashCode
     * follows that delegate, so two wrappers of one function match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
