/*
 * Coroutine body for places that expect a suspend (CoroutineScope) -> Unit block. It runs an
 * InvoiceBatchFetch with the card package response, the access token and the view model.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 拉取微信卡包中选中的发票（[MainViewModel.fetchWechatCards]）
 */
class FetchWechatCardsCoroutine(
    private val wxCardPackageResp: String,
    private val model: MainViewModel,
    private val wxAccessToken: String,
    private val onSuccess: ((ArrayList<WechatFapiaoCardResponse>) -> Unit)?,
    private val onError: ((Int, String) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onError is wrapped, so the fetch always gets a non-null error callback; when onError is
        // null, errors are dropped.
        InvoiceBatchFetch(wxCardPackageResp, model, wxAccessToken, onSuccess) { code, msg ->
            onError?.invoke(code, msg)
        }.run()
    }
}
