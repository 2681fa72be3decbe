package reimbursement.archive.components

/**
 * Maps a list index to the result of [mapper] applied to the item at that index.
 * */
class IndexedItemMapper(
    val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
