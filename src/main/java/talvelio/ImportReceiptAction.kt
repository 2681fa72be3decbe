/*
 * Runs the login interceptor chain with no guide. Once login succeeds, it opens the scanner with
 * category choice on, trip mode off and an empty callback adapter.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.getValidReceiptCount
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.MainViewModel
import com.xiaojinzi.component.support.CallbackAdapter

class ImportReceiptAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        (context as? ActivityLoadingHelper)?.let {
            LoginInterceptorChain.fromActivity(it)
                .login(needGuide = false)
                .onSuccess {
                    // getValidReceiptCount() is read when login succeeds, not when the action is
                    // invoked.
                    navigation.AppNavigator.openScanner(
                        it,
                        null,
                        count = getValidReceiptCount(),
                        tripMode = false,
                        needChooseCategory = true,
                        callback = object : CallbackAdapter() {})
                }
                .build()
        }
        model.isTeamModeEnabled = false
    }
}
