/*
 * Carries a response code, message, signature string, pick action and optional import type.
 */
package app.consume

import app.fapiao.detail.ImportTipType

data class WechatOssSignResponse(
    val responseCode: Int,
    val responseMsg: String,
    val ossSignStr: String,
    val pickAction: String,
    val importType: ImportTipType?
)
