/*
 * Chains an optional callback before a required one into one callable.
 */
package app.consume

class ChainedCallbackA(
    private val first: (() -> Unit)?,
    private val second: () -> Unit,
) : () -> Unit {

    override fun invoke() = invokeBoth()

    fun invokeBoth() {
        first?.invoke()
        second()
    }
}
