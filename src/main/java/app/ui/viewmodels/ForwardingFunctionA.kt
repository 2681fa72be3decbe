/*
 * Wraps a no-argument callback and calls it unchanged each time.
 */
package app.ui.viewmodels

class ForwardingFunctionA(private val target: () -> Unit) : () -> Unit {
    override fun invoke() = target()
}
