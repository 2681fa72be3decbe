/*
 * Maps any Long to a single question mark, whatever the number's value.
 */
package pelvizo

internal object NumberPlaceholderMapper : (Long) -> CharSequence {

    override fun invoke(number: Long): CharSequence {
        return "?"
    }
}
