/*
 * Renders one row of a reorderable lazy list. The class is itself a composable taking the item
 * scope and an index. It looks up the tag at that index, wraps it in a ReorderableItem that shares
 * the list's reorder state, and hands drawing to ReorderableTagItemContent along with the view
 * model and click handler.
 */
package reimbursement.tag.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class TagItemsContent(
    private val list: List<ReimbursementTagBean>,
    private val reorderState: ReorderableLazyListState,
    private val model: ReimbursementTagViewModel,
    private val onTagClick: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
            // The index must fall within list, since list[index] throws when it is out of range.
            val item = list[index]

                // The tag id is passed as the item key, so ids should be unique within list.
                itemScope.ReorderableItem(
                    reorderState,
                    item.id,
                    content = { ReorderableTagItemContent(
                            itemScope,
                            index,
                            model,
                            item,
                            reorderState,
                            onTagClick
                        ).invoke(this, it) }
                )
    }
}
