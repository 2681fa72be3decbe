package model

import android.graphics.Bitmap
import share.ShareType

/** 分享到微信的文字 */
data class ShareTextEntity(val type: ShareType, val text: String)

/** 分享到微信的图片 */
data class ShareImageEntity(val type: ShareType, val bitmap: Bitmap)

/** 分享到微信的网页：缩略图用网络图片 icon，或本地资源 iconRes，都没有时用应用图标 */
data class ShareWebEntity(
    val type: ShareType,
    val url: String,
    val title: String,
    val desc: String,
    val icon: String? = null,
    val iconRes: Int? = null,
)
