/*
 * Negates its argument, so an input of 120 yields -120.
 */
package app.category

object GridExitOffsetFn : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
