/*
 * Maps a list index to the result of transform applied to the item at that index.
 */
package reimbursement.ui

class ListItemMapper(private val transform: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
