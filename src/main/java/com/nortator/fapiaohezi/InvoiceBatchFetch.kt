/*
 * Parses a JSON array of card entries into a batch request body, submits it with the WeChat token
 * through the repository, and routes the outcome to the callbacks. Unparseable or empty input,
 * failure and error results all reach onError on the main dispatcher. A success result is copied
 * into a list and passed to onSuccess.
 */
package com.nortator.fapiaohezi

import app.network.WxApiResult
import com.nortator.fapiaohezi.network.response.CardBean
import com.nortator.fapiaohezi.network.response.InvoiceBatchRequestBody
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * 批量获取指定发票卡包详情
 */
class InvoiceBatchFetch(private val cardJson: String,
                        private val model: MainViewModel,
                        private val wxToken: String,
                        private val onSuccess: ((ArrayList<WechatFapiaoCardResponse>) -> Unit)?,
                        private val onError: (code: Int, msg: String) -> Unit) {

    suspend fun run() {
        // Any exception from the JSON parsing is captured here, so malformed text becomes a null
        // request body instead of throwing.
        val invoiceBatchRequestBody = cardJson.runCatching {
            val arr = ArrayList<CardBean>()
            val jsonArr = JSONArray(this)
            for (i in 0 until jsonArr.length()) {
                val obj = jsonArr.getJSONObject(i)
                // optString does not throw on a missing key, so every array element still adds one
                // entry.
                val itemBean = CardBean(obj.optString("card_id"), obj.optString("encrypt_code"))
                arr.add(itemBean)
            }
            arr
        }.let {
            // 解析失败时不生成请求体
            if (it.isSuccess) InvoiceBatchRequestBody(it.getOrThrow()) else null
        }

        val cardList = invoiceBatchRequestBody?.item_list
        // This catches both a parse failure (null body) and an empty array such as "[]".
        if (cardList.isNullOrEmpty()) {
            withContext(Dispatchers.Main, NoPdfSelectedCallback(onError))
            return
        }

        // The non-null assertion holds because the check above returns whenever the body is null.
        when (val fetchInvoiceBatchResp = model.repository.submitInvoiceBatch(wxToken, invoiceBatchRequestBody!!)) {
            is WxApiResult.Failure -> {
                withContext(Dispatchers.Main, FailureCallback(onError, fetchInvoiceBatchResp))
            }

            is WxApiResult.Error -> {
                withContext(Dispatchers.Main, ErrorResultCallback(onError, fetchInvoiceBatchResp))
            }

            is WxApiResult.Success -> {
                val list = arrayListOf<WechatFapiaoCardResponse>()
                // A null itemList still reaches onSuccess as an empty list.
                fetchInvoiceBatchResp.itemList?.let {
                    list.addAll(it)
                }
                // The error paths switch to the main dispatcher, but this call does not, so
                // onSuccess runs on the caller's dispatcher.
                onSuccess?.invoke(list)
            }
        }

    }
}
