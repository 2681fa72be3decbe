/*
 * Rebuilds the model's displayed receipt list from its stored receipts, as a suspend function that
 * never uses the coroutine scope it receives.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.ReceiptBean
import kotlinx.coroutines.CoroutineScope

internal class LoadReceiptsCoroutine(private val model: TalveLioViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing first stops repeated runs from piling up duplicate entries.
        model.displayReceipts.clear()
        val xmlPath = model.fapiaoBean?.xml_path
        if (!xmlPath.isNullOrEmpty()) {
            // Placeholder entry (id -2) put first when the invoice has an XML file
            model.displayReceipts.add(0, ReceiptBean(id = -2L))
        }
        model.displayReceipts.addAll(model.receiptList)
    }
}
