/*
 * Negates its argument, so an input of 80 gives -80.
 */
package app.category

object ListEnterOffsetFn : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
