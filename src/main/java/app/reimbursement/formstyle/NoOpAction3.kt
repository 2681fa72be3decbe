/*
 * A callback that does nothing: invoke only calls the empty doNothing.
 */
package app.reimbursement.formstyle

object NoOpAction3 : () -> Unit {
        fun doNothing() {
            // no-op
        }

        override fun invoke() {
            doNothing()
        }
    }
