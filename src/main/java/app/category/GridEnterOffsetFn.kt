/*
 * Returns its argument unchanged, so an input of 120 yields 120.
 */
package app.category

object GridEnterOffsetFn : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
