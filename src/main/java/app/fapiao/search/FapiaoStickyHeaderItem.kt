package app.fapiao.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import talvelio.FapiaoItemHeader

class FapiaoStickyHeaderItem (
    private val fapiaoThirdResponse: FapiaoThirdResponse,
    private val mainViewModel: MainViewModel
) : @Composable LazyItemScope.() -> Unit{

    @Composable
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        stickyHeaderContent(p1, p2, p3)
    }

    @Composable
    fun stickyHeaderContent(stickyHeaderScope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -871203353,
                    changed,
                    -1,
                    "com.nortator.fapiaohezi.search.FapiaoListCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchComponents.kt:244)"
                )
            }
            FapiaoItemHeader(
                fapiaoThirdResponse = fapiaoThirdResponse,
                mainViewModel = mainViewModel,
                composer = composer,
                changed = 72
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
