/*
 * Composes the reimbursement screen: a drag-reorderable column of invoices or invoice groups
 * between fixed rows, with a dimming mask over it that follows the bottom sheet. renderContent
 * creates the reorder state, and its move callback edits the view model's current list, offsetting
 * list indices by the header rows that buildLazyColumn emits first. A launched effect keyed on the
 * shared view model's target invoice runs a coroutine built from the reorder state and that
 * observed value. invoke delegates to renderContent, so an instance can be passed wherever a
 * composable lambda is expected.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import ui.theme.Black1
import ui.theme.Blue5
import valbevik.fpClickable
import app.util2.swapList
import app.util2.getToPxInt
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import reimbursement.ui.GroupingType
import reimbursement.ui.ReimbursementComposables
import reimbursement.ReimbursementTotalRow
import reimbursement.ui.showMaskView
import com.nortator.fapiaohezi.reimbursement.DisableOperationCardItem

class ReimbursementContentLayout(
    private val activity: ReimbursementActivity,
    private val sheetState: BottomSheetScaffoldState
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun renderContent() {
        val rootModifier = Modifier.fillMaxSize()
        Box(modifier = rootModifier) {
            // Indices passed to these callbacks are LazyColumn positions, which include every
            // header and footer item, not positions in the view model's lists.
            val reorderState = rememberReorderableLazyListState(
                onMove = { from, to ->
                    Log.d("alex_reimbursement", "onMove: from ${from.index} to ${to.index}")
                    // Three header items come before the reorderable rows
                    if (activity.viewModel.isGrouped) {
                        val list = activity.viewModel.fapiaoSetList.toMutableList()
                        // Example: dragging from LazyColumn position 3 to position 5 removes data
                        // element 0 and reinserts it at element 2, shifting elements 1 and 2 up by
                        // one.
                        list.add(to.index - 3, list.removeAt(from.index - 3))
                        // The reordered copy is given back through swapList on the same list
                        // object that buildLazyColumn reads.
                        activity.viewModel.fapiaoSetList.swapList(list)
                    } else {
                        val list = activity.viewModel.fapiaoList.toMutableList()
                        list.add(to.index - 3, list.removeAt(from.index - 3))
                        activity.viewModel.fapiaoList.swapList(list)
                    }
                },
                canDragOver = { draggedOver, dragging ->
                    val grouped = activity.viewModel.isGrouped
                    var canDrag = true
                    if (grouped) {
                        // The selection is cleared each time a drop target is checked, so any drag
                        // discards the current selection.
                        activity.viewModel.selectedFapiaoSets.clear()
                        // Only positions 3 through 3 + size - 1 are accepted. With 4 groups,
                        // positions 3 to 6 pass, while 2 (a header) and 7 (the add row) are
                        // rejected, so fixed rows cannot be displaced.
                        if (draggedOver.index - 3 < 0 || draggedOver.index - 3 >= activity.viewModel.fapiaoSetList.size) {
                            canDrag = false
                        }
                        Log.d("alex_reimbursement", "canDragOver: $canDrag, draggedOver ${draggedOver.index}")
                    } else {
                        activity.viewModel.selectedFapiaos.clear()
                        if (draggedOver.index - 3 < 0 || draggedOver.index - 3 >= activity.viewModel.fapiaoList.size) {
                            canDrag = false
                        }
                        Log.d("alex_reimbursement", "canDragOver: $canDrag, draggedOver ${draggedOver.index}")
                    }
                    canDrag
                },
                onDragEnd = { _, _ ->
                    if (activity.viewModel.isGrouped) {
                        // The new order is handed to the view model once, when the drag ends, not
                        // on every move.
                        activity.viewModel.updateGrouping(GroupingType.GROUP_ORDER)
                    } else {
                        activity.viewModel.updateFapiaoOrder()
                    }
                },
            )
            val refreshStateFlow = activity.sharedViewModel.targetFapiao
            val refreshState = refreshStateFlow.observeAsState()
            val offsetInt = getToPxInt(210)
            // The effect restarts whenever the observed target invoice changes. The offset comes
            // from getToPxInt(210).
            LaunchedEffect(
                refreshState.value,
                ReimbursementActivityFapiaoScrollCoroutine(
                    activity = activity,
                    listHolder = reorderState,
                    index = offsetInt,
                    fapiao = refreshState,
                )
            )
            val columnModifier = Modifier
                .fillMaxSize()
                .background(Blue5)
                .reorderable(reorderState)
            LazyColumn(
                modifier = columnModifier,
                state = reorderState.listState,
            ) {
                buildLazyColumn(this, reorderState)
            }
            val maskValue = sheetState.bottomSheetState.currentValue
            val targetValue = sheetState.bottomSheetState.targetValue
            // Keys the mask on where the sheet is heading. Collapsed moving to Expanded fades in
            // to 0.5 as the sheet starts opening, Expanded moving to Collapsed fades out to 0 at
            // once, and a settled Expanded stays at 0.5.
            val targetAlpha = when {
                maskValue == BottomSheetValue.Collapsed && targetValue == BottomSheetValue.Expanded -> 0.5f
                maskValue == BottomSheetValue.Expanded && targetValue == BottomSheetValue.Collapsed -> 0f
                maskValue == BottomSheetValue.Expanded -> 0.5f
                else -> 0f
            }
            val alphaState = animateFloatAsState(
                targetValue = targetAlpha,
                label = "bg",
            )
            // The mask is composed only while its animated alpha is above zero, so it takes no
            // taps once fully faded. A tap on it asks the view model to collapse the sheet.
            if (alphaState.value > 0f) {
                val maskModifier = Modifier.fillMaxSize().alpha(alphaState.value)
                val bgModifier = maskModifier.background(Black1)
                val clickModifier = bgModifier.fpClickable {
                    activity.viewModel.updateSheetCollapsed(true)
                }
                Box(modifier = clickModifier)
            }
        }
    }

    /**
     * Emits items in a fixed order that the -3 offsets in renderContent depend on. Exactly three
     * header items precede the reorderable rows, so adding or removing a header means changing
     * every offset.
     */
    private fun buildLazyColumn(dsl: LazyListScope, reorderState: ReorderableLazyListState) {
        val show = showMaskView(activity.viewModel.reimbursement)
        // When the first value of the pair is true, the reorderable rows and header rows are left
        // out and only the disable card is shown, so no drag can start.
        if (!show.first) {
            dsl.item(key = null, contentType = null, content = { IntelliCheckItem(activity).invoke(this) })
            dsl.item(key = null, contentType = null, content = { BasicInfoRowItem(activity).invoke(this) })
            dsl.item(key = null, contentType = null, content = { GroupTitleItem(activity).invoke(this) })
            if (activity.viewModel.isGrouped) {
                val items = activity.viewModel.fapiaoSetList
                // Each row is keyed by cate_id here and by id in the flat branch. These keys must
                // be unique within their list and must match the key given to ReorderableItem,
                // because the reorder state tracks the dragged item by its key.
                dsl.itemsIndexed(items, key = CateIdKeySelector) { _, bean ->
                    ReorderableItem(
                        reorderState,
                        key = bean.cate_id,
                        content = { FapiaoSetReorderableItem(reorderState, bean, activity).invoke(this, it) },
                    )
                }
            } else {
                val items = activity.viewModel.fapiaoList
                dsl.itemsIndexed(items, key = FapiaoIdKeySelector) { _, bean ->
                    ReorderableItem(
                        reorderState,
                        key = bean.id,
                        content = { FapiaoFlatReorderableItem(reorderState, bean, activity).invoke(this, it) },
                    )
                }
            }
            // The add row sits just past the last reorderable position, which is why canDragOver
            // rejects that index.
            dsl.item(key = null, contentType = null, content = { AddFapiaoRowItem(activity).invoke(this) })
            dsl.item(key = null, contentType = null) { ReimbursementTotalRow(activity.viewModel) }
        } else {
            dsl.item(
                key = null,
                contentType = null,
                content = { DisableOperationCardItem(
                    activity = activity,
                    pair = show,
                ).invoke(this) },
            )
        }
        // The spacers and the PDF and Excel items are added in both branches.
        dsl.item(key = null, contentType = null, content = ReimbursementComposables.smallSpacerLambda)
        dsl.item(key = null, contentType = null, content = { PdfItem(activity).invoke(this) })
        dsl.item(key = null, contentType = null, content = ReimbursementComposables.mediumSpacerLambda)
        dsl.item(key = null, contentType = null, content = { ExcelItem(activity).invoke(this) })
        dsl.item(key = null, contentType = null, content = ReimbursementComposables.largeSpacerLambda)
    }

    /**
     * Lets the instance itself be invoked as a composable.
     */
    @Composable
    override fun invoke() {
        renderContent()
    }
}
