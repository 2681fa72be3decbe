/*
 * Negates its argument, so a value of 60 becomes -60.
 */
package app.category

object SlideInOffsetFn : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
