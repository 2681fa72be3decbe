/*
 * Contract for sending text, image and web-page entities to WeChat, each given the activity that
 * started the share.
 */
package share.wechat

import android.app.Activity
import model.ShareImageEntity
import model.ShareTextEntity
import model.ShareWebEntity

interface WxShareSender {
    fun shareText(activity: Activity, entity: ShareTextEntity)
    fun shareImage(activity: Activity, entity: ShareImageEntity)
    fun shareWeb(activity: Activity, entity: ShareWebEntity)
}
