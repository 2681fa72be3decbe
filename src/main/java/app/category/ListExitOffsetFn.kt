/*
 * Returns its argument as is, so an input of 80 gives 80.
 */
package app.category

object ListExitOffsetFn : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
