/*
 * Builds the pending-payment list: a header item, one row per pending item from the view model,
 * then a trailing fixed item. The same list instance feeds the row count, the content-type mapper
 * and the row content, so indices agree.
 */
package pelvizo

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class PaymentListBuilder(
    private val model: PaymentMatchViewModel,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            content = { ListHeaderItem(context).invoke(this) },
        )
        // Read once per builder call.
        val list = model.getPendingItems()
        // No keys are given, so rows are tracked by position; with 3 items, indices 0 to 2 reach
        // ListItemContent.
        lazyColumn.items(
            list.size,
            null,
            IndexedItemMapper(NoKeyProvider, list),
            { ListItemContent(
                    list = list,
                    context = context,
                    model = model,
                ).invoke(this, it) },
        )
        lazyColumn.item(
            content = PaymentMatchComposables.lambda2,
        )
    }
}
