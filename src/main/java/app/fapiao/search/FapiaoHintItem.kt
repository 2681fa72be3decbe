/*
 * Wraps the FapiaoHint composable in a @Composable (LazyItemScope) -> Unit object, so a lazy list
 * can take it as an item body.
 */
package app.fapiao.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.tag.TagViewModel

class FapiaoHintItem(
    private val invoiceState: InvoiceState,
    private val mainViewModel: MainViewModel,
    private val tagViewModel: TagViewModel,
    private val count: Int,
    private val flags: Int
): @Composable (LazyItemScope) -> Unit{

    @Composable
    override fun invoke(p1: LazyItemScope) {
        itemContent(p1)
    }

    @Composable
    fun itemContent(itemScope: LazyItemScope) {
        // Arguments come from constructor fields, so showing different values needs a new
        // instance.
        FapiaoHint(
            invoiceState,
            mainViewModel,
            tagViewModel,
            count
        )
    }
}
