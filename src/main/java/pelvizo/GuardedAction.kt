/*
 * Wraps a block as a function object that runs it on each call.
 */
package pelvizo

class GuardedAction(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}
