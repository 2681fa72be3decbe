/*
 * Renders one fapiao bean as a draggable row in a reorderable list. The caller passes the drag
 * flag, which drives an animated elevation. The column stacks the flat header above the item body,
 * and both are fed by the activity's view models. Drag gestures from the long-press detector are
 * reported to the ReorderableState given at construction.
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
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.burnoutcrew.reorderable.ReorderableState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import com.nortator.fapiaohezi.reimbursement.FapiaoSetFlatHeaderItem
import reimbursement.ui.FapiaoSetFlatItem

class FapiaoFlatReorderableItem(
    private val state: ReorderableState<*>,
    private val bean: FapiaoBean,
    private val activity: ReimbursementActivity,
): @Composable (BoxScope, Boolean) -> Unit {

    @Composable
    override fun invoke(
        boxScope: BoxScope,
        isDragging: Boolean
    ) {
        // Elevation animates between 0dp and 16dp, so a picked-up row rises gradually instead of
        // jumping.
        val bgElevation by animateDpAsState(
            targetValue = if (isDragging) 16.dp else 0.dp,
            label = "order"
        )
        // Start and end padding are each 16 × 0.625 = 10dp; shadow comes before background so the
        // shadow sits beneath the opaque surface fill.
        Column(
            // The whole row starts a drag on long press
            Modifier.padding(16.dp * 0.625f, end = 16.dp * 0.625f)
                .fillMaxWidth()
                .detectReorderAfterLongPress(state)
                .shadow(bgElevation)
                .background(MaterialTheme.colors.surface)
        ) {
            FapiaoSetFlatHeaderItem(bean, activity.viewModel)
            FapiaoSetFlatItem(
                bean, activity.viewModel, activity.categoryViewModel,
                activity.talveLioViewModel, activity.mainViewModel, activity.scanLauncher
            )
        }
    }
}
