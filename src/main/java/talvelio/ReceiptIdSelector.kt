/*
 * Returns a receipt's id for any index; the index argument is ignored.
 */
package talvelio

import com.nortator.fapiaohezi.network.response.ReceiptBean

internal object ReceiptIdSelector : (Int, ReceiptBean) -> Long {
    override fun invoke(index: Int, receipt: ReceiptBean): Long {
        return receipt.id
    }
}
