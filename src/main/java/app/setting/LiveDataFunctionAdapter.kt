/*
 * Adapts a lambda into a LiveData Observer that forwards each value to it. Equality depends on the
 * wrapped function, so wrapping the same lambda twice gives equal observers.
 */
package app.setting

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataFunctionAdapter<T>(
    private val callback: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        callback(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Accepts any Observer that is also a FunctionAdapter, not only this class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the delegate so hashCode stays consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}
