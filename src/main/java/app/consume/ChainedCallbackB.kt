/*
 * Wraps two callbacks as one function: the optional first runs, then the second.
 */
package app.consume

class ChainedCallbackB(
    private val first: (() -> Unit)?,
    private val second: () -> Unit,
) : () -> Unit {

    override fun invoke() = invokeBoth()

    fun invokeBoth() {
        first?.invoke()
        second()
    }
}
