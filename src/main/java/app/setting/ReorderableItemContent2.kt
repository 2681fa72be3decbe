/*
 * Turns a list of ExportFilenameSettingBean entries into a composable item lambda for a lazy list.
 * For each index it wraps that bean in a ReorderableItem and hands the row body to
 * ReorderableItemContent, passing along the shared reorder state and view model.
 */
package app.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class ReorderableItemContent2(private val items: List<ExportFilenameSettingBean>, private val reorderState: ReorderableLazyListState, private val viewModel: CommonSettingViewModel) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    fun renderItem(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
            // The index must lie within items, or this lookup throws.
            val item = items[index]

            // The bean's title is passed as the item key for the reorder state.
            lazyItemScope.ReorderableItem(
                reorderState,
                item.title,
                content = { ReorderableItemContent(
                        index,
                        viewModel,
                        lazyItemScope,
                        item,
                        reorderState
                    ).invoke(this, it) }
            )
    }

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        renderItem(scope, index)
    }
}
