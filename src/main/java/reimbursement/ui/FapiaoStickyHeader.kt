/*
 * Draws the same header from one FapiaoThirdResponse on every call. The item scope and index are
 * ignored, so the header depends only on the response and the main view model.
 */
package reimbursement.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import talvelio.FapiaoItemHeader

class FapiaoStickyHeader(private val response: FapiaoThirdResponse, private val fragment: FapiaoSelectFragment) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        rowScope: LazyItemScope,
        index: Int
    ) {
            FapiaoItemHeader(response, fragment.mainViewModel)
    }
}
