package title

/**
 * Maps a list index to the value the selector derives from the item at that index.
 */
class IndexedItemMapper<T>(
    private val selector: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return selector(index, items[index])
    }
}
