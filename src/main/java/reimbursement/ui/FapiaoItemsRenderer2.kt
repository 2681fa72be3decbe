package reimbursement.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.FapiaoItem

class FapiaoItemsRenderer2(private val items: List<Any?>, private val fragment: FapiaoSelectFragment) : (LazyItemScope, Int, Composer?, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        changedFlags: Int
    ) {
        // Compose change-tracking bits for the item scope and the index
        var dirty = changedFlags
        if (changedFlags and 14 == 0) {
            dirty = (if (composer!!.changed(itemScope)) 4 else 2) or changedFlags
        }
        if (changedFlags and 112 == 0) {
            dirty = dirty or (if (composer!!.changed(index)) 32 else 16)
        }
        if (dirty and 731 == 146 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            val bean = items[index] as FapiaoBean
            FapiaoItem(
                bean,
                fragment.mainViewModel,
                fragment.tagViewModel,
                fragment.selectionSource.selectMode,
                AddReceiptAction(bean, fragment),
                CategorySelectAction(bean, fragment),
                null,
                composer,
                584,
                64
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
