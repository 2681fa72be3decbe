/*
 * Wraps a no-argument callback and runs it each time it is invoked.
 */
package talvelio

internal class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
