/*
 * Lets the user pick invoices from the WeChat card package and passes the fetched
 * WechatFapiaoCardResponse list to callback. Once the picker launches, the loading indicator is
 * shown and fetchWechatCards runs with the stored user name. If there is no user name,
 * getAccessToken runs first and the fetch follows in its success lambda. Any failure toasts the
 * message and hides the loading indicator.
 */
package talvelio

import android.content.Context
import android.util.Log
import app.dialog.ActivityLoadingHelper
import app.dialog.fpToast
import app.login.AccountStore
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import share.ShareType
import wechat.WechatHelper

class WechatCardAction(
    private val model: MainViewModel,
    private val context: Context,
    private val callback: (dataList: ArrayList<WechatFapiaoCardResponse>) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        WechatHelper.chooseInvoice(ShareType.FUNCTIONAL, onLaunchInvoiceSuccess = { wxCardPackageResp ->
            Log.d("dev_chooseInvoice", "onLaunchInvoiceSuccess: $wxCardPackageResp")
            (context as? ActivityLoadingHelper)?.showLoading()
            if (AccountStore.userName.isNullOrEmpty()) {
                // The user name is read again inside this lambda, after the token request
                // finishes.
                model.getAccessToken({
                    model.fetchWechatCards(AccountStore.userName.orEmpty(),
                        wxCardPackageResp,
                        callback = { data ->
                            callback(data)
                        },
                        onError = { errorCode, result ->
                            fpToast(result)
                            (context as? ActivityLoadingHelper)?.hideLoading()
                        })
                }, { errorCode, result ->
                    (context as? ActivityLoadingHelper)?.hideLoading()
                    // Here hideLoading runs before the toast, the reverse of the fetch error
                    // handlers. On success nothing in this class hides the indicator.
                    fpToast(result)
                })
            } else {
                model.fetchWechatCards(AccountStore.userName.orEmpty(),
                    wxCardPackageResp,
                    callback = { data ->
                        callback(data)
                    },
                    onError = { errorCode, result ->
                        fpToast(result)
                        (context as? ActivityLoadingHelper)?.hideLoading()
                    })
            }
        })
        // This token request is made as soon as chooseInvoice returns, whether or not the picker
        // launches.
        model.getAccessToken()
        model.isTeamModeEnabled = false
    }
}
