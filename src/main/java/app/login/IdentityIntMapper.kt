/*
 * Int mapper that returns its input unchanged, so 5 stays 5.
 */
package app.login

object IdentityIntMapper : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return identity(value)
    }

    fun identity(value: Int): Int {
        return value
    }
}
