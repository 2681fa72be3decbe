/*
 * Wraps a no-argument callback and forwards every call to it.
 */
package app.ui.viewmodels

class ForwardingFunctionB(private val target: () -> Unit) : () -> Unit {
    override fun invoke() = target()
}
