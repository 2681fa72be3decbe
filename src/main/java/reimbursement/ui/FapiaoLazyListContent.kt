/*
 * Builds the rows of the reimbursement's invoice list inside a LazyColumn, with one reorderable
 * row per invoice that lifts on a shadow while dragged. Drag state comes from the shared
 * reorderState, and each row's content is drawn by ReimbursementFapiaoItem with the view models
 * and launcher passed in.
 */
package reimbursement.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.NumberUtils
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress

/**
 * 报销单发票列表的 LazyColumn 内容，长按可拖动排序。
 */
class FapiaoLazyListContent(
    private val fapiaoList: SnapshotStateList<FapiaoBean>,
    private val reorderState: ReorderableLazyListState,
    private val model: ReimbursementViewModel,
    private val categoryViewModel: CategoryViewModel,
    private val talveLioViewModel: TalveLioViewModel,
    private val mainViewModel: MainViewModel,
    private val launcher: ActivityResultLauncher<Intent>?
) : (LazyListScope) -> Unit {

    /**
     * Called with the list's LazyListScope, so it must run as the LazyColumn content lambda; it
     * adds one item per entry in fapiaoList.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // The lazy list keys each row by NumberUtils.orZero(id), while ReorderableItem uses
            // the raw id. Keeping keys stable by id lets Compose keep a row's state as rows move.
            // Two invoices with the same id would give duplicate keys.
            items(
                items = fapiaoList,
                key = { NumberUtils.orZero(it.id) },
            ) { item ->
                ReorderableItem(reorderState, key = item.id) { isDragging: Boolean ->
                    val dragElevation by animateDpAsState(
                        if (isDragging) 16.dp else 0.dp,
                        label = "order",
                    )
                    // The long-press detector covers the whole row, so a long press anywhere
                    // starts a drag. The shadow animates from 0 to 16dp while dragging and is
                    // applied before the surface background, which keeps the lifted row opaque.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .detectReorderAfterLongPress(reorderState)
                            .shadow(dragElevation)
                            .background(MaterialTheme.colors.surface),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each row gets the same shared view models and launcher; only the invoice
                        // item differs between rows.
                        ReimbursementFapiaoItem(
                            item,
                            model,
                            categoryViewModel,
                            talveLioViewModel,
                            mainViewModel,
                            launcher,
                        )
                    }
                }
            }
        }
    }
}
