/*
 * Draws one tag row of a reorderable lazy list as the content lambda that receives a BoxScope and
 * the row's dragging flag. The shadow follows that flag, and the background shape follows the
 * row's position in model.tagList. ReimbursementTagItem gets a drag handle bound to reorderState,
 * and onDelete is passed to it unchanged.
 */
package reimbursement.tag.ui

import androidx.compose.material.MaterialTheme

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import app.dialog.FPHorizontalDivider

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel

import valbevik.orZero

import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder

import ui.theme.BottomHalfRounded8dp
import ui.theme.TopHalfRounded8dp

internal class ReorderableTagItemContent(
    private val lazyItemScope: LazyItemScope,
    private val index: Int,
    private val model: ReimbursementTagViewModel,
    private val bean: ReimbursementTagBean,
    private val reorderState: ReorderableLazyListState,
    private val onDelete: (Long) -> Unit
) :
    @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override fun invoke(
        scope: BoxScope,
        isDragging: Boolean
    ) {
        renderReorderableTag(scope, isDragging)
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun renderReorderableTag(
        scope: BoxScope,
        isDragging: Boolean
    ) {
        // Lifts the row to 16 dp elevation while it is dragged and animates it back to 0 dp once
        // it is dropped.
        val elevation = animateDpAsState(if (isDragging) 16.dp else 0.dp, label = "order")
        val itemModifier = with(lazyItemScope) {
            Modifier
                .shadow(elevation.value)
                .background(
                    MaterialTheme.colors.surface,
                    if (index == 0) TopHalfRounded8dp
                    else if (index == model.tagList.lastIndex) BottomHalfRounded8dp
                    else RoundedCornerShape(0.dp)
                )
                .animateItem()
        }
        Column(modifier = itemModifier) {
            ReimbursementTagItem(
                model,
                bean,
                index,
                model.tagList.lastIndex.orZero(),
                Modifier.detectReorder(reorderState),
                onDelete
            )
            // Dividers only separate rows, so the last row gets none.
            if (index != model.tagList.lastIndex) {
                FPHorizontalDivider(startMargin = 20.dp)
            }
        }
    }
}
