/*
 * Wraps a stored callback as a function object, and each invoke calls it once.
 */
package app.login

class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() {
        callback()
    }
}
