package app.topmenu

import com.nortator.fapiaohezi.category.CategoryBean
import o1.t_2

class CategorySyncAction(
    private val isSync: Boolean,
    private val list: t_2<CategoryBean>,
    private val bean: CategoryBean
) : () -> Unit {
    override fun invoke() {
        sync()
    }

    fun sync() {
        if (isSync) {
            val matcher = CategoryIdMatcher(bean)
            list.removeIf { matcher(it) }
        } else {
            list.add(bean)
        }
    }
}
