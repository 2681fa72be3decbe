/*
 * Builds a reimbursement interceptor for the model's receipt count and runs the given callback,
 * through CallbackInvokerInner, on proceed.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import reimbursement.ui.ReimbursementInterceptor

internal class ShowReceiptLimitDialogAction(
    private val context: Context,
    private val model: TalveLioViewModel,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The count is read when invoked, not when constructed.
        ReimbursementInterceptor.from(context)
            .withReceiptInterceptor(receiptCount = model.receiptList.size)
            .setOnProceed(CallbackInvokerInner(callback))
            .build()
    }
}
