package title

/**
 * Reads the item at the index and reports no content type for it.
 */
class ListItemAccessor<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
