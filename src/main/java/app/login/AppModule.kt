/*
 * Gives the user-info dialog the signed-in user as LiveData, plus display helpers on UserBean and
 * LoginViewModel. AppModule hands out the UserManager singleton. Its userLiveData starts from the
 * locally stored account and then follows the shared FapiaoViewModel's userData.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.fapiao.detail.FapiaoViewModel
import com.nortator.fapiaohezi.login.LoginViewModel
import com.nortator.fapiaohezi.network.response.UserBean
import valbevik.KoinHelper

/** 用户信息弹窗取当前用户的入口 */
object AppModule {
    fun getUserManager(): UserManager = UserManager
}

/** 当前登录用户：先是本地保存的用户，之后随共享 ViewModel 的 userData 更新 */
object UserManager {
    private var source: FapiaoViewModel? = null
    private var live: LiveData<UserBean?>? = null

    /** 跟随当前 Application 的共享 ViewModel（重建 Application 后换成新的） */
    val userLiveData: LiveData<UserBean?>
        get() {
            val shared = KoinHelper.sharedViewModel<FapiaoViewModel>()
            // Compares by identity, so the cached MediatorLiveData is rebuilt when Koin returns a
            // different shared ViewModel. Later callers are then never handed a source tied to a
            // replaced one.
            if (shared !== source || live == null) {
                source = shared
                live = MediatorLiveData<UserBean?>(AccountStore.getCurrentUser()).apply {
                    // A null emission falls back to the stored account, so clearing userData shows
                    // the saved user instead of nothing.
                    addSource(shared.userData) { value = it ?: AccountStore.getCurrentUser() }
                }
            }
            return live!!
        }
}

/** 头像：接口不返回头像，显示默认头像 */
val UserBean.avatar: String?
    get() = null

/** 显示的名字：登录手机号 */
val UserBean.name: String
    get() = mobile.orEmpty()

/** 是否高级会员 */
val UserBean.isHighAccount: Boolean
    get() = is_vip == 1

/** 用户信息弹窗等待的操作结果（退出登录的结果） */
val LoginViewModel.state
    get() = logoffResult
