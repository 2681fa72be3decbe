/*
 * Throwable whose message is the optional text given at construction.
 */
package share.error

data class NullActivityThrowable(private val errorMsg: String?): Throwable(errorMsg)
