/*
 * Moves one invoice to a new position during a drag by rebuilding the order in a copy and then
 * applying it to the observed list.
 */
package reimbursement.ui

import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.util2.swapList
import org.burnoutcrew.reorderable.ItemPosition

/**
 * 拖动排序时移动列表中发票的位置。
 */
class FapiaoMoveHandler(
    private val fapiaoList: SnapshotStateList<FapiaoBean>
) : (ItemPosition, ItemPosition) -> Unit {

    override fun invoke(from: ItemPosition, to: ItemPosition) {
        Log.d("debug_reimbursement", "onMove: from ${from.index} to ${to.index}")
        // Works on a copy: removing at from and inserting at to turns [A, B, C, D] with from 0 and
        // to 2 into [B, C, A, D], which swapList then applies to fapiaoList.
        fapiaoList.toMutableList().apply {
            add(to.index, removeAt(from.index))
        }.also {
            swapList(fapiaoList, it)
        }
    }
}
