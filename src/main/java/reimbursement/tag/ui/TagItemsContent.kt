package reimbursement.tag.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class TagItemsContent(
    private val list: List<ReimbursementTagBean>,
    private val reorderState: ReorderableLazyListState,
    private val model: ReimbursementTagViewModel,
    private val onTagClick: (Long) -> Unit,
    private val viewMode: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$itemsIndexed`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$dirty` = `$changed`
        if ((`$changed` and 14) == 0) {
            `$dirty` = `$changed` or if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2
        }
        if ((`$changed` and 112) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(index)) 32 else 16
        }
        if ((`$dirty` and 731) == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    `$dirty`,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            val item = list[index]

            // Change flags of the inlined per-item lambda, which also tracks the item itself
            val `$itemChanged` = (`$dirty` and 112) or (`$dirty` and 14)
            var `$itemDirty` = `$itemChanged`
            if ((`$itemChanged` and 14) == 0) {
                `$itemDirty` = `$itemChanged` or if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2
            }
            if ((`$itemChanged` and 112) == 0) {
                `$itemDirty` = `$itemDirty` or if (`$composer`.changed(index)) 32 else 16
            }
            if ((`$itemChanged` and 896) == 0) {
                `$itemDirty` = `$itemDirty` or if (`$composer`.changed(item)) 256 else 128
            }
            if ((`$itemDirty` and 5851) == 1170 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                `$this$itemsIndexed`.ReorderableItem(
                    reorderState,
                    item.id,
                    null,
                    null,
                    false,
                    composableLambda(
                        `$composer`,
                        1859746277,
                        true,
                        ReorderableTagItemContent(
                            `$this$itemsIndexed`,
                            index,
                            model,
                            item,
                            reorderState,
                            onTagClick,
                            `$itemDirty`,
                            viewMode
                        )
                    ),
                    `$composer`,
                    1572864 or (`$itemDirty` and 14) or (ReorderableLazyListState.`$stable` shl 3),
                    28
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
