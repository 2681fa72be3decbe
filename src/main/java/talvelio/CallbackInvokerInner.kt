/*
 * Wraps a no-argument callback so that invoking this object just runs it.
 */
package talvelio

internal class CallbackInvokerInner(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
