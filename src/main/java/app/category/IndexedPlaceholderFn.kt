/*
 * An index-only function that looks up items[index] and then returns null for every position.
 */
package app.category

import com.nortator.fapiaohezi.category.CategoryBean

class IndexedPlaceholderFn(
    private val items: List<CategoryBean>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = placeholder(it)

    fun placeholder(index: Int): Any? {
        items[index]
        return null
    }
}
