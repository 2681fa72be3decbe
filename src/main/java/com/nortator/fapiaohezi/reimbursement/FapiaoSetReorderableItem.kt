/*
 * Renders one fapiao set as a draggable block in a reorderable list. Unlike the flat row, only the
 * header carries the long-press drag detector, so long presses on the body do not start a reorder.
 * The caller's drag flag animates the block's elevation, and both header and body read the
 * activity's view models.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import org.burnoutcrew.reorderable.ReorderableState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import reimbursement.ui.FapiaoSetHeaderItem
import reimbursement.ui.FapiaoSetItem

class FapiaoSetReorderableItem(
    private val state: ReorderableState<*>,
    private val bean: FapiaoSetBean,
    private val activity: ReimbursementActivity,
): @Composable (BoxScope, Boolean) -> Unit {

    @Composable
    override fun invoke(
        boxScope: BoxScope,
        isDragging: Boolean
    ) {
        // While dragged, elevation animates toward 16dp; on release it animates back to 0dp.
        val bgElevation by animateDpAsState(
            targetValue = if (isDragging) 16.dp else 0.dp,
            label = "order"
        )
        // Start and end padding are 16 × 0.625 = 10dp; background follows shadow so the raised
        // block stays opaque over the rows it passes.
        Column(
            Modifier.padding(16.dp * 0.625f, end = 16.dp * 0.625f)
                .fillMaxWidth()
                .shadow(bgElevation)
                .background(MaterialTheme.colors.surface)
        ) {
            // Only the header starts a drag on long press
            FapiaoSetHeaderItem(
                state.let {
                    // Builds a fresh Modifier bound to the list's ReorderableState and hands it to
                    // the header; dragging only works if the header applies it.
                    Modifier.detectReorderAfterLongPress(it)
                }, bean, activity.viewModel
            )
            FapiaoSetItem(
                bean, activity.viewModel, activity.categoryViewModel,
                activity.talveLioViewModel, activity.mainViewModel, activity.scanLauncher
            )
        }
    }
}
