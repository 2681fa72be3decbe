/*
 * A function object whose invoke does nothing except call the empty doNothing.
 */
package app.reimbursement.formstyle

object NoOpAction1 : () -> Unit {
        fun doNothing() {
            // no-op
        }

        override fun invoke() {
            doNothing()
        }
    }
