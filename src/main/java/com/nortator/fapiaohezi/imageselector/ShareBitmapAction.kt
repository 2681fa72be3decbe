/*
 * Shares its bitmap as an image to a WeChat chat when invoked as a function; a null bitmap makes
 * invoking it a no-op.
 */
package com.nortator.fapiaohezi.imageselector

import android.graphics.Bitmap
import share.ShareType
import share.wechat.WxShare

class ShareBitmapAction(
    private val bitmap: Bitmap?,
    private val activity: ImagePreviewActivity
) : () -> Unit {
    override fun invoke() = shareToWeChat()

    private fun shareToWeChat() {
        bitmap?.let {
            WxShare.shareImage(activity, ShareType.WX_CHAT, it, ShareType.FUNCTIONAL)
        }
    }
}
