/*
 * Serves as the per-index content lambda of a lazy list, reading items directly by index and
 * passing the state, model, edit callback and flag on to ReorderableCategoryItem.
 */
package app.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

/**
 * Item content of the reorderable category list: wraps each category in a
 * reorderable item keyed by the category id.
 */
class CategoryReorderableItems(
    private val items: List<CategoryBean>,
    private val state: ReorderableLazyListState,
    private val model: CategoryViewModel,
    private val onEdit: (CategoryBean) -> Unit,
    private val flag: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // An index outside items throws, so the list's item count must come from this same list.
        val bean = items[index]
        // Keying by bean.id lets the reorder state follow a category while it moves.
        lazyItemScope.ReorderableItem(
            state,
            bean.id,
            content = { ReorderableCategoryItem(lazyItemScope, index, model, bean, state, onEdit, flag).invoke(this, it) },
        )
    }
}
