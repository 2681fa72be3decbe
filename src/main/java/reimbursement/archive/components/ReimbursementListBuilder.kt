/*
 * Fills the archive lazy list from the model's reimbursed list. An absent or empty list gives a
 * single placeholder item. Otherwise a sticky header comes first, then one row per entry.
 */
package reimbursement.archive.components

import androidx.compose.foundation.lazy.LazyListScope
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 已报销列表构建器
 * 用于构建归档报销明细列表
 */
class ReimbursementListBuilder(
    private val model: ReimbursementViewModel
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val list = model.reimbursedList?.data
        // The early return means an empty list shows no sticky header.
        if (list.isNullOrEmpty()) {
            scope.item(content = ComposableSingletons.emptyItem)
            return
        }
        scope.stickyHeader {
            ArchivedHeaderSlot(model).invoke(this)
        }
        // A null here falls back to an empty list, which would give zero rows.
        val data = model.reimbursedList?.data ?: emptyList()
        // With a null key, rows are keyed by position, so inserting an entry shifts the keys of
        // every row after it.
        scope.items(
            data.size,
            null,
            IndexedItemMapper(NullKeyFunction, data),
            { ArchivedItemsRenderer(data, model).invoke(this, it) }
        )
    }
}
