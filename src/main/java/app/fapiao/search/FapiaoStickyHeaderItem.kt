/*
 * Wraps FapiaoItemHeader in a @Composable (LazyItemScope) -> Unit object, so a lazy list can use
 * it as a sticky header body.
 */
package app.fapiao.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import talvelio.FapiaoItemHeader

class FapiaoStickyHeaderItem (
    private val fapiaoThirdResponse: FapiaoThirdResponse,
    private val mainViewModel: MainViewModel
) : @Composable (LazyItemScope) -> Unit{

    @Composable
    override fun invoke(p1: LazyItemScope) {
        stickyHeaderContent(p1)
    }

    @Composable
    fun stickyHeaderContent(stickyHeaderScope: LazyItemScope) {
        // The header is drawn from the response and view model given at construction. A different
        // response needs a new instance.
        FapiaoItemHeader(
            fapiaoThirdResponse = fapiaoThirdResponse,
            mainViewModel = mainViewModel
        )
    }

}
