/*
 * Callable that runs a nullable callback when one is present and otherwise does nothing.
 */
package reimbursement.ui

class InvokeOptionalAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
