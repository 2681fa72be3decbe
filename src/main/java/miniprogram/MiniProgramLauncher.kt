/*
 * Every public entry point except chooseInvoice delegates to launch. launch goes through
 * WxOpenLauncher, registers the result callbacks with WxResultHandler before sending the request,
 * and clears them if sendReq reports failure. open, navigate, openPage, openMiniProgram and
 * launchMiniProgram differ only in their default share type and in whether a success callback is
 * passed. chooseInvoice follows the same register, send and clear order for the card-package
 * request.
 */
package miniprogram

import app.util2.BuildInfo
import callback.WxResultHandler
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import launcher.WxOpenLauncher
import share.ShareType
import share.wechat.WxApiSender

/**
 * 拉起发票盒子的微信小程序（支付、登录、加群、关注公众号、从微信聊天记录导入文件等）：
 * path 是小程序页面路径与参数；小程序返回 App 时带回的 extMsg 交给 onSuccess。
 * 各调用方对同一件事用了不同的方法名，下面几个方法做的是同一件事。
 */
object MiniProgramLauncher {
    /** 小程序原始 id（与 WxApiSender 注册的开放平台应用关联） */
    const val MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /**
     * Returns true when WeChat was available and block ran, even if the send below then failed.
     */
    fun launch(
        path: String,
        shareType: ShareType = ShareType.FUNCTIONAL,
        onFailure: (() -> Unit)? = null,
        onSuccess: ((String) -> Unit)? = null,
    ): Boolean {
        val launched = WxOpenLauncher.launch(ActivityUtils.getTopActivity(), shareType) {
            // The callbacks are registered before sendReq so they are in place when the result
            // comes back; they are cleared again if the send fails.
            WxResultHandler.expectMiniProgram(onSuccess, onFailure)
            val req = WXLaunchMiniProgram.Req().apply {
                userName = MINI_PROGRAM_ID
                this.path = path
                // The dev/test flavor opens the preview version of the mini program; other builds
                // open the release version.
                miniprogramType = if (BuildInfo.isDevTestFlavor()) {
                    WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                } else {
                    WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                }
            }
            if (!WxApiSender.api.sendReq(req)) {
                // Resets the handler to no callbacks, then reports the failed send through
                // onFailure.
                WxResultHandler.expectMiniProgram(null, null)
                onFailure?.invoke()
            }
        }
        // Runs only when WeChat was unavailable, so onFailure is never called twice for one
        // launch.
        if (!launched) onFailure?.invoke()
        return launched
    }

    /**
     * Defaults to NON_FUNCTIONAL, so the open counter stays unchanged, and passes no callbacks.
     */
    fun open(path: String, shareType: ShareType = ShareType.NON_FUNCTIONAL) {
        launch(path, shareType)
    }

    fun navigate(path: String, shareType: ShareType) {
        launch(path, shareType)
    }

    fun openPage(path: String, type: ShareType) {
        launch(path, type)
    }

    /**
     * Forwards dialogAction as onSuccess; there is no failure callback.
     */
    fun openMiniProgram(path: String, shareType: ShareType, dialogAction: ((String) -> Unit)? = null) {
        launch(path, shareType, onSuccess = dialogAction)
    }

    fun launchMiniProgram(miniProgramPath: String, shareType: ShareType, handler: ((String) -> Unit)? = null) {
        launch(miniProgramPath, shareType, onSuccess = handler)
    }

    /** 从微信卡包选择发票，选中的发票列表（JSON）交给 onLaunchInvoiceSuccess */
    fun chooseInvoice(shareType: ShareType, onLaunchInvoiceSuccess: (String) -> Unit) {
        WxOpenLauncher.launch(ActivityUtils.getTopActivity(), shareType) {
            WxResultHandler.expectCard(onLaunchInvoiceSuccess, null)
            val req = ChooseCardFromWXCardPackage.Req().apply {
                appId = WxApiSender.APP_ID
                cardType = "INVOICE"
                canMultiSelect = "1"
                signType = "SHA1"
                // Unix time in seconds; for example, 12345678 ms gives "12345".
                timeStamp = (System.currentTimeMillis() / 1000).toString()
                // The nanosecond clock value in hex, so the nonce changes between calls.
                nonceStr = System.nanoTime().toString(16)
            }
            // A failed send only clears the card callback; there is no failure callback and
            // nothing is shown.
            if (!WxApiSender.api.sendReq(req)) WxResultHandler.expectCard(null, null)
        }
    }
}

/** 调用方使用的其他名字 */
typealias MiniProgramNavigator = MiniProgramLauncher

/**
 * Another name for MiniProgramLauncher, giving access to the same methods.
 */
typealias XmlRepository = MiniProgramLauncher
