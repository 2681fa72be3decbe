/*
 * Turns an (index, category) block into an index-only function by looking up items[index] and
 * passing both values to itemBlock.
 */
package app.category

import com.nortator.fapiaohezi.category.CategoryBean

class IndexedItemContent(
    private val itemBlock: Function2<Int, CategoryBean, Any?>,
    private val items: List<CategoryBean>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = itemContent(it)

    fun itemContent(index: Int): Any? = itemBlock.invoke(index, items[index])
}
