package title

// Maps a lazy list index to the key produced for that index and its item.
class IndexedItemMapper2(private val renderer: (Int, Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return renderer(index, items[index])
    }
}
