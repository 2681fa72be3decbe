/*
 * Holds one pending success and failure callback pair for each kind of WeChat request (mini
 * program launch, card package pick, auth) as process-wide state in this singleton. A caller
 * registers a pair with the matching expect method before starting the request. The WeChat
 * response entry later calls the matching success or failure method, which takes the callback,
 * clears both slots of that kind and then invokes it, so each registration fires at most once. The
 * three kinds do not affect each other.
 */
package callback

import android.util.Log
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 微信回调（WXEntryActivity.onResp）与发起方之间的桥：发起小程序 / 卡包 / 授权前登记回调，
 * 微信返回时按结果调用一次后清除。
 */
object WxResultHandler {
    private var miniProgramSuccess: ((String) -> Unit)? = null
    private var miniProgramFailure: (() -> Unit)? = null
    private var cardSuccess: ((String) -> Unit)? = null
    private var cardFailure: (() -> Unit)? = null
    private var authSuccess: ((String) -> Unit)? = null
    private var authFailure: (() -> Unit)? = null

    /** 小程序返回 App 时带回的 extMsg 交给 onSuccess */
    fun expectMiniProgram(onSuccess: ((String) -> Unit)?, onFailure: (() -> Unit)?) {
        // A new registration replaces any pair still pending for the same kind, so only the latest
        // caller is answered; passing null for either side leaves that outcome silent.
        miniProgramSuccess = onSuccess
        miniProgramFailure = onFailure
    }

    /** 卡包选中的发票（cardItemList 的 JSON）交给 onSuccess */
    fun expectCard(onSuccess: ((String) -> Unit)?, onFailure: (() -> Unit)?) {
        cardSuccess = onSuccess
        cardFailure = onFailure
    }

    /** 微信授权得到的 code 交给 onSuccess */
    fun expectAuth(onSuccess: ((String) -> Unit)?, onFailure: (() -> Unit)?) {
        authSuccess = onSuccess
        authFailure = onFailure
    }

    fun onMiniProgramSuccess(resp: WXLaunchMiniProgram.Resp) {
        Log.d("WxResultHandler", "mini program: ${resp.extMsg}")
        // The callback is copied to a local and the slots are cleared before it runs. A callback
        // that registers a new expectation is therefore not wiped afterwards, and a repeated
        // response finds nothing to call.
        val callback = miniProgramSuccess
        clearMiniProgram()
        // A null extMsg reaches onSuccess as an empty string.
        callback?.invoke(resp.extMsg.orEmpty())
    }

    fun onMiniProgramFailure(resp: WXLaunchMiniProgram.Resp) {
        Log.d("WxResultHandler", "mini program failed: ${resp.errCode} ${resp.errStr}")
        val callback = miniProgramFailure
        clearMiniProgram()
        callback?.invoke()
    }

    fun onCardSuccess(resp: ChooseCardFromWXCardPackage.Resp) {
        val callback = cardSuccess
        cardSuccess = null
        cardFailure = null
        // A null cardItemList reaches onSuccess as an empty string.
        callback?.invoke(resp.cardItemList.orEmpty())
    }

    fun onCardFailure(resp: ChooseCardFromWXCardPackage.Resp) {
        Log.d("WxResultHandler", "card failed: ${resp.errCode} ${resp.errStr}")
        val callback = cardFailure
        cardSuccess = null
        cardFailure = null
        callback?.invoke()
    }

    fun onAuthSuccess(resp: SendAuth.Resp) {
        val callback = authSuccess
        authSuccess = null
        authFailure = null
        // A null auth code reaches onSuccess as an empty string.
        callback?.invoke(resp.code.orEmpty())
    }

    fun onAuthFailure(resp: SendAuth.Resp) {
        Log.d("WxResultHandler", "auth failed: ${resp.errCode} ${resp.errStr}")
        val callback = authFailure
        authSuccess = null
        authFailure = null
        callback?.invoke()
    }

    private fun clearMiniProgram() {
        miniProgramSuccess = null
        miniProgramFailure = null
    }
}
