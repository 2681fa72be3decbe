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
    val userLiveData: LiveData<UserBean?> by lazy {
        MediatorLiveData<UserBean?>(AccountStore.getCurrentUser()).apply {
            addSource(KoinHelper.sharedViewModel<FapiaoViewModel>().userData) { value = it ?: AccountStore.getCurrentUser() }
        }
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
