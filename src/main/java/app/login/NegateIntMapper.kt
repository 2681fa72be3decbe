/*
 * Int mapper that returns the negation, and Int.MIN_VALUE overflows back to itself.
 */
package app.login

object NegateIntMapper : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return negate(value)
    }

    fun negate(value: Int): Int {
        return -value
    }
}
