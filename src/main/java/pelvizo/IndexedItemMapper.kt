/*
 * Maps an index to the mapper's result for that element; an out-of-range index throws.
 */
package pelvizo

class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(list[index])
}
