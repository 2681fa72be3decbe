/*
 * Click handler for one payment row: passes its captured context, view model and screenshot item
 * to showItemActions.
 */
package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class ItemClickAction(
    private val item: PaymentScreenshot,
    private val context: Context,
    private val model: PaymentMatchViewModel,
) : () -> Unit {
    override fun invoke() {
        showItemActions(context, model, item)
    }
}
