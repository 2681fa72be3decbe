/*
 * Ends a signed-out session in two separate calls: clear wipes the login that AccountStore keeps,
 * and restart reopens MainActivity as the root of a brand-new task and finishes the calling page,
 * so Back cannot return to earlier pages.
 */
package account

import android.app.Activity
import android.content.Intent
import app.login.AccountStore
import com.nortator.fapiaohezi.MainActivity

/** 退出登录后的会话处理 */
object SessionHelper {
    /** 清除本地保存的登录信息 */
    fun clear() {
        AccountStore.clearSession()
    }

    /** 以未登录状态重新打开首页 */
    fun restart(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
