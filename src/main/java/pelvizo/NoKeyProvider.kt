package pelvizo

// Yields no content type for any list item.
object NoKeyProvider : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
