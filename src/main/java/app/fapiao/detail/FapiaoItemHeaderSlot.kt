/*
 * Wraps FapiaoItemHeader as a composable function object, so a lazy list's sticky header slot can
 * draw the header from the held response and MainViewModel.
 */
package app.fapiao.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import talvelio.FapiaoItemHeader

/**
 * stickyHeader 中显示的发票标题
 */
class FapiaoItemHeaderSlot(
    private val response: FapiaoThirdResponse,
    private val model: MainViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) =
        renderHeader(scope)

    @Composable
    private fun renderHeader(scope: LazyItemScope) {
        FapiaoItemHeader(response, model)
    }
}
