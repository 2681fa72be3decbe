/*
 * Applies one change to a Compose snapshot list when invoked: with isSync set it removes entries
 * the matcher built from bean accepts, otherwise it appends bean.
 */
package app.topmenu

import com.nortator.fapiaohezi.category.CategoryBean
import androidx.compose.runtime.snapshots.SnapshotStateList

class CategorySyncAction(
    private val isSync: Boolean,
    private val list: SnapshotStateList<CategoryBean>,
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
            // Appends without checking whether an equal bean is already present.
            list.add(bean)
        }
    }
}
