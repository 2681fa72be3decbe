package com.nortator.fapiaohezi.network.response

// 微信卡包批量拉取发票的请求体
data class InvoiceBatchRequestBody(
    val item_list: ArrayList<CardBean>
)

// 微信卡包里选中的一张发票
data class CardBean(
    val card_id: String?,
    val encrypt_code: String?
)
