/*
 * Function object that runs the optional listener, then calls onFinish only when shouldFinish is
 * true.
 */
package app.dialog

class ConditionalCallbackPair(
    val listener: (() -> Unit)?,
    val shouldFinish: Boolean,
    val onFinish: () -> Unit
) : () -> Unit {
    override fun invoke() {
        runConditional()
    }

    fun runConditional() {
        listener?.invoke()
        if (shouldFinish) {
            onFinish()
        }
    }
}
