/*
 * Adapts a plain function into a LiveData Observer, passing each changed value to it and exposing
 * it as the function delegate.
 */
package com.nortator.fapiaohezi.email.inbox

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class InboxFunctionObserver : Observer<Any?>, FunctionAdapter {
    private val function: (Any?) -> Unit

    constructor(function: (Any?) -> Unit) {
        this.function = function
    }

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two adapters are equal when they wrap the same function, so separate adapters built around
     * one lambda count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter) && function == other.getFunctionDelegate()
    }

    /**
     * Hashes the wrapped function so that hashing agrees with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
