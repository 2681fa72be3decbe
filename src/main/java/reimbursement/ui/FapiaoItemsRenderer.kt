/*
 * Renders one row of a lazy list. The item at the given index becomes a FapiaoItem, with
 * receipt-limit and category-pick actions bound to that bean and the fragment.
 */
package reimbursement.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.FapiaoItem

class FapiaoItemsRenderer(private val items: List<Any?>, private val fragment: FapiaoSelectFragment) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
            // Every item that reaches this line must be a FapiaoBean. A null item or any other
            // type makes the cast throw.
            val bean = items[index] as FapiaoBean
            FapiaoItem(
                bean,
                fragment.mainViewModel,
                fragment.tagViewModel,
                fragment.selectionSource.selectMode,
                ReceiptLimitLambda(bean, fragment),
                CategoryPickAction(bean, fragment)
            )
    }
}
