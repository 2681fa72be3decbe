/*
 * Wraps an optional callback so that it can be invoked as a non-null action; a null callback does
 * nothing.
 */
package reimbursement.ui

class InvokeCallbackAction(
    val action: Function0<Unit>?
) : Function0<Unit> {
    override fun invoke() {
        if (action != null) {
            action()
        }
    }
}
