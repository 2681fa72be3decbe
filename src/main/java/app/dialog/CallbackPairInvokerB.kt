/*
 * Same behaviour: invoking runs listener when non-null, then unconditionally calls onFinish.
 */
package app.dialog

class CallbackPairInvokerB(
    val listener: (() -> Unit)?,
    val onFinish: () -> Unit
) : () -> Unit {
    override fun invoke() {
        runCallbacks()
    }

    fun runCallbacks() {
        listener?.invoke()
        onFinish()
    }
}
