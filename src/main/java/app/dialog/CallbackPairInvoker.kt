/*
 * Function object that runs the optional listener when set, then always calls onFinish.
 */
package app.dialog

class CallbackPairInvoker(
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
