/*
 * Checks whether a dragged invoice may land on the hovered position, and on every check also
 * switches the model to free sorting, so a drag always leaves the list in manual order.
 */
package reimbursement.ui

import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import org.burnoutcrew.reorderable.ItemPosition

/**
 * 判断拖动的发票能否放到目标位置，并切换为自由排序。
 */
class FapiaoCanDragOverCheck(
    private val model: ReimbursementViewModel,
    private val fapiaoList: SnapshotStateList<FapiaoBean>
) : (ItemPosition, ItemPosition) -> Boolean {

    override fun invoke(draggedOver: ItemPosition, dragging: ItemPosition): Boolean {
        model.sortOrder = SortOrder.FREE_SORT
        model.updateByType(GroupingType.ORDER_BY)
        // Only indices inside the current list pass: for a list of 5 items, 0 to 4 return true,
        // while -1 or 5 return false.
        val canDrop = draggedOver.index >= 0 && draggedOver.index < fapiaoList.size
        Log.d("debug_reimbursement", "canDragOver: $canDrop, draggedOver ${draggedOver.index}")
        return canDrop
    }
}
