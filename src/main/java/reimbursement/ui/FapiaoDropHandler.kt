/*
 * Runs when a drag ends and saves the invoice order by giving the whole list, in its current
 * order, to the model; the from and to indices play no part in what is saved.
 */
package reimbursement.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 拖动结束后保存发票顺序。
 */
class FapiaoDropHandler(
    private val model: ReimbursementViewModel,
    private val fapiaoList: SnapshotStateList<FapiaoBean>
) : (Int, Int) -> Unit {

    override fun invoke(from: Int, to: Int) {
        onMoved(from, to)
    }

    private fun onMoved(from: Int, to: Int) {
        model.updateFapiaoGroupOrder(fapiaoList)
    }
}
