package reimbursement.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import talvelio.FapiaoItemHeader

class FapiaoStickyHeader(private val response: FapiaoThirdResponse, private val fragment: FapiaoSelectFragment) : (LazyItemScope, Composer?, Int) -> Unit {
    override fun invoke(
        rowScope: LazyItemScope,
        composer: Composer?,
        scopeChanged: Int
    ) {
        // Skip recomposition when nothing relevant changed
        if (scopeChanged and 81 == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -561438394,
                    scopeChanged,
                    -1,
                    "com.nortator.fapiaohezi.reimbursement.FapiaoSelectFragment.FapiaoSelectContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FapiaoSelectFragment.kt:411)"
                )
            }
            FapiaoItemHeader(response, fragment.mainViewModel, composer, 72)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
