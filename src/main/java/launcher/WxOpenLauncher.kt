/*
 * launch runs block only when isWechatAvailable is true and returns whether it ran; otherwise it
 * shows a toast and returns false. A FUNCTIONAL launch increments the stored prompt counter before
 * block runs.
 */
package launcher

import android.app.Activity
import app.dialog.fpToast
import app.util2.AppSettings
import share.ShareType
import share.wechat.WxApiSender

/**
 * 拉起微信前的检查：未注册或未安装微信时提示并不再继续；功能性打开会记一次次数。
 */
object WxOpenLauncher {
    fun launch(activity: Activity?, shareType: ShareType, block: () -> Unit): Boolean {
        if (!isWechatAvailable()) {
            fpToast("请先安装微信")
            return false
        }
        if (shareType == ShareType.FUNCTIONAL) {
            AppSettings.wechatOpenPromptCount = AppSettings.wechatOpenPromptCount + 1
        }
        block()
        return true
    }

    fun isWechatAvailable(): Boolean {
        // Registration is checked first and short-circuits; an exception from the installed check
        // counts as not installed.
        return WxApiSender.isRegistered() && runCatching { WxApiSender.api.isWXAppInstalled }.getOrDefault(false)
    }
}
