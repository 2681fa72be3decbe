/*
 * Renders the row at an index of a captured PaymentScreenshot list by pairing PaymentMatchItem
 * with an ItemClickAction bound to that same entry. The index comes from LazyListScope.items, so
 * the row count given there must not exceed this list's size.
 */
package pelvizo

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class ListItemContent(
    private val list: List<PaymentScreenshot>,
    private val context: Context,
    private val model: PaymentMatchViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        // PaymentListBuilder passes list.size as the count, so indices stay in range here.
        val paymentItem = list[index]
        PaymentMatchItem(
            paymentItem,
            ItemClickAction(
                item = paymentItem,
                context = context,
                model = model,
            ),
        )
    }
}
