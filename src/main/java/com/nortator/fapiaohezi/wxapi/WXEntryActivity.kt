/*
 * Receives the callbacks that the WeChat SDK delivers to this activity and routes them. onCreate
 * and onNewIntent pass the intent to the shared WxApiSender.api, which calls back onReq for
 * requests coming from WeChat and onResp for results of calls made earlier. A show-message request
 * becomes navigation to the fp/home route carrying a schema string. Each response is classified
 * and forwarded to WxResultHandler, after which the activity finishes.
 */
package com.nortator.fapiaohezi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import callback.WxResultHandler
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xiaojinzi.component.impl.Router
import app.dialog.ToastHelper
import org.json.JSONObject
import share.wechat.WxApiSender

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // If handling the intent throws, the activity finishes at once rather than staying
            // open with nothing to show.
            WxApiSender.api.handleIntent(intent, this)
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery before that intent is
        // handled.
        setIntent(intent)
        WxApiSender.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        if (req == null) return

        val launchFrom = req.type
        // Only COMMAND_SHOWMESSAGE_FROM_WX is acted on. Other request types are ignored, and onReq
        // never finishes the activity.
        when (launchFrom) {
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                if (req is ShowMessageFromWX.Req) {
                    val wxMsg: WXMediaMessage = req.message
                    val extInfo = wxMsg.messageExt
                    Log.d("WXEntryActivity", "extInfo: $extInfo")
                    // messageExt is expected to be a JSON object with a string "schema". If
                    // parsing fails or the key is missing, runCatching swallows the exception and
                    // no navigation happens.
                    runCatching {
                        val schema = JSONObject(extInfo).getString("schema")
                        // The schema reaches fp/home as param_scheme, with FLAG_ACTIVITY_NEW_TASK
                        // added to the launch.
                        Router.with(this)
                            .hostAndPath("fp/home")
                            .putString("param_scheme", schema)
                            .addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .forward()
                    }
                }
            }
        }
    }

    override fun onResp(resp: BaseResp) {
        Log.d("WXEntryActivity", "handleWXLaunchMiniProgramResp: $resp")
        // 登录Resp处理逻辑
        if (resp is SendAuth.Resp) {
            handleAuthResp(resp)
            finish()
        }
        // 发卡Resp处理逻辑
        else if (resp is ChooseCardFromWXCardPackage.Resp) {
            handleCardResp(resp)
            finish()
        }
        // 小程序启动Resp处理逻辑
        else if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Mini-program responses are recognised by their type and only then cast to
            // WXLaunchMiniProgram.Resp.
            handleMiniProgramResp(resp as WXLaunchMiniProgram.Resp)
            finish()
        } else {
            // Unrecognised responses also finish the activity, so every branch of onResp closes
            // it.
            finish()
        }
    }

    fun handleMiniProgramResp(resp: WXLaunchMiniProgram.Resp) {
        // On ERR_OK the result goes to onMiniProgramSuccess. Any other code calls
        // onMiniProgramFailure and shows extMsg as a toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxResultHandler.onMiniProgramSuccess(resp)
        } else {
            WxResultHandler.onMiniProgramFailure(resp)
            ToastHelper.fpToast(resp.extMsg)
        }
    }

    fun handleCardResp(resp: ChooseCardFromWXCardPackage.Resp) {
        // Only 0 counts as success; every other code is reported as a card failure.
        if (resp.errCode == 0){
            WxResultHandler.onCardSuccess(resp)
        }else{
            WxResultHandler.onCardFailure(resp)
        }
    }

    fun handleAuthResp(resp: SendAuth.Resp) {
        // A denied and a cancelled login both go to onAuthFailure. Codes other than these three
        // match no branch, so no handler is called, though onResp still finishes the activity.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> { // -4
                WxResultHandler.onAuthFailure(resp)
            }
            BaseResp.ErrCode.ERR_OK -> { // 0
                WxResultHandler.onAuthSuccess(resp)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> { // -2
                WxResultHandler.onAuthFailure(resp)
            }
        }
    }
}
