/*
 * A no-argument function object with no effect. Invoking it calls doNothing, whose body is empty.
 */
package app.reimbursement.formstyle

object NoOpAction5 : () -> Unit {
                        fun doNothing() {
                            // no-op
                        }

                        override fun invoke() {
                            doNothing()
                        }
                    }
