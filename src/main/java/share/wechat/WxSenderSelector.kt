/*
 * Maps every share type, timeline, chat or other, to WxApiSender.
 */
package share.wechat

import share.ShareType

object WxSenderSelector {
    fun selectSender(shareType: ShareType): WxShareSender {
        return when (shareType) {
            ShareType.WX_TIMELINE,
            ShareType.WX_CHAT -> WxApiSender
            else -> WxApiSender
        }
    }
}
