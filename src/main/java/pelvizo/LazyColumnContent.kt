/*
 * Fills a lazy list with two fixed items: the header row from PendingItemContent, then the
 * empty-state block from DebugActionsItem. Each item builds a fresh wrapper when composed and
 * invokes it with its item scope.
 */
package pelvizo

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class LazyColumnContent(
    private val context: Context,
    private val model: PaymentMatchViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            content = { PendingItemContent(context).invoke(this) },
        )
        lazyColumn.item(
            content = { DebugActionsItem(
                    model = model,
                    context = context,
                ).invoke(this) },
        )
    }
}
