package app.fapiao.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.tag.TagViewModel

class FapiaoHintItem(
    private val invoiceState: InvoiceState,
    private val mainViewModel: MainViewModel,
    private val tagViewModel: TagViewModel,
    private val count: Int,
    private val flags: Int
): @Composable LazyItemScope.() -> Unit{

    @Composable
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        itemContent(p1, p2, p3)
    }

    @Composable
    fun itemContent(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    642414722,
                    changed,
                    -1,
                    "com.nortator.fapiaohezi.search.FapiaoListCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchComponents.kt:162)"
                )
            }
            FapiaoHint(
                invoiceState = invoiceState,
                mainViewModel = mainViewModel,
                tagViewModel = tagViewModel,
                currentFapiaoCount = count,
                composer = composer,
                changed = (flags shr 12 and 0x1C00) or 0x248
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
