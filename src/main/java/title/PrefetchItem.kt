package title

// Content type lookup for a lazy list index; every item has the default (null) type.
class PrefetchItem(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
