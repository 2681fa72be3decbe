/*
 * Holds the login screen's inputs as Compose state and runs each SMS, login, token-refresh, logout
 * and account-deletion request in viewModelScope through LoginRepository. Results go out as (code,
 * payload) pairs on shared flows: -9999 marks an ApiResult.Failure, an Error passes on its own
 * code, and 1 marks success. Successful logins emit nothing on loginResult. Instead they write the
 * returned user into AccountStore and into the shared FapiaoViewModel's userData, which other
 * screens observe. The JvmName-annotated functions give Java-style callers named accessors for the
 * same state.
 */
package com.nortator.fapiaohezi.login

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.nortator.fapiaohezi.JobCacheViewModel

import app.login.AccountStore
import app.login.LoginPriority
import app.login.LoginRepository

import app.network.ApiResult
import app.network.MainRepository

import app.dialog.ToastHelper

import app.fapiao.detail.FapiaoViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.login.LoginModeSwitch

import valbevik.KoinHelper

import splitties.init.appCtx

class LoginViewModel(
    private val repository: LoginRepository,
    val mainRepository: MainRepository
) : JobCacheViewModel() {
    /**
     * Set while a refreshToken coroutine runs. A call that finds it true returns without launching
     * another refresh.
     */
    var isRefreshingToken = false
    // 共享状态管理
    val sharedState: FapiaoViewModel = KoinHelper.sharedViewModel()
    /**
     * Each request method reads phone, password and smsCode when it runs, not when its coroutine
     * was scheduled.
     */
    var phone by mutableStateOf("")
    var password by mutableStateOf("")
    var smsCode by mutableStateOf("")
    var agreed by mutableStateOf(false)
    var pendingToken = ""
    /**
     * resetState sets countdown back to 60.
     */
    var countdown by mutableStateOf(60)
    /**
     * Chooses which request retry() repeats. For the starting value ONE_KEY, retry does nothing.
     */
    var loginType by mutableStateOf(LoginPriority.ONE_KEY)

    /**
     * These flows have no replay, so a pair emitted while nothing is collecting is dropped.
     */
    val smsCodeResult = MutableSharedFlow<Pair<Int, String>>()
    val loginResult = MutableSharedFlow<Pair<Int, String>>()
    var logoffResult = MutableSharedFlow<Pair<Int, String>>()
    /**
     * The Boolean is true only on a successful refresh that was asked to reload data. Every
     * failure carries false.
     */
    val refreshResult = MutableSharedFlow<Pair<Int, Boolean>>()

    fun refreshToken(needRefreshData: Boolean) {
        Log.d("alex_token", "refreshToken被调用，isRefreshingToken: $isRefreshingToken, needRefreshData: $needRefreshData")
        if (isRefreshingToken) return  // 已经在刷新中，直接返回
        viewModelScope.launch {
            isRefreshingToken = true
            // Sends the stored access token and company name. Neither is checked for emptiness
            // here.
            when (val result = repository.refreshToken(AccountStore.storedAccessToken, AccountStore.storedCompanyName)) {
                is ApiResult.Failure -> refreshResult.emit(-9999 to false)
                is ApiResult.Error -> {
                    // Collectors receive the error code before logout() is called. logout() starts
                    // its own coroutine, so the session is cleared later.
                    refreshResult.emit(result.code to false)

                    // token刷新失败，退出登录
                    logout()
                    ToastHelper.fpToast("登录失效，请重新登录")
                }
                is ApiResult.Success -> {
                    Log.d("alex_token", "needRefreshData: $needRefreshData")
                    // Tokens are saved before the success emission, so collectors reacting to code
                    // 1 already see the new tokens.
                    AccountStore.saveLoginTokens(result.data)
                    refreshResult.emit(1 to needRefreshData)
                }
            }
            // Reset only after the when has finished, so the flag covers the whole request and
            // emission.
            isRefreshingToken = false
        }
    }

    fun sendSmsCode() {
        viewModelScope.launch {
            // The success message is fixed. Failure and Error forward the repository's message
            // text.
            val result = repository.sendSmsCode(phone)
            when (result) {
                is ApiResult.Failure -> {
                    smsCodeResult.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    smsCodeResult.emit(result.code to result.msg)
                }

                is ApiResult.Success -> {
                    smsCodeResult.emit(1 to "发送验证码成功")
                }
            }
        }
    }

    fun nativeSmsCodeAuth() {
        viewModelScope.launch {
            // With an empty phone or code, the request is still sent and the repository's result
            // decides the outcome.
            val result = repository.nativeSmsCodeAuth(phone, smsCode)
            when (result) {
                is ApiResult.Failure -> {
                    loginResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    loginResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    val data = result.data
                    // A Success with null data sets both loginUser and userData to null.
                    AccountStore.loginUser = data?.user
                    sharedState.userData.value = result.data?.user
                }
            }
        }
    }

    fun onekeyLogin(token: String) {
        viewModelScope.launch {
            // Same result handling as nativeSmsCodeAuth, with extra debug logging on each failure
            // path.
            val result = repository.mobileAuth(token)
            when (result) {
                is ApiResult.Failure -> {
                    Log.d("alex", "mobileAuth网络失败: ${result.msg}")
                    loginResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    Log.d("alex", "mobileAuth服务端失败: ${result.msg}")
                    loginResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    val data = result.data
                    AccountStore.loginUser = data?.user
                    sharedState.userData.value = result.data?.user
                }
            }
        }
    }

    fun adminUserActUser() {
        viewModelScope.launch {
            val result = repository.adminUserActUser(phone)
            when (result) {
                is ApiResult.Failure -> {
                    Log.d("alex", "adminUserActUser网络失败: ${result.msg}")
                    loginResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    Log.d("alex", "adminUserActUser服务端失败: ${result.msg}")
                    loginResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    val data = result.data
                    // The previous loginUser is copied into currentUser before it is overwritten,
                    // so the earlier account remains available in AccountStore.
                    AccountStore.currentUser = AccountStore.loginUser
                    AccountStore.loginUser = data?.user
                    sharedState.userData.value = result.data?.user
                }
            }
        }
    }

    fun userPasswordLogin() {
        viewModelScope.launch {
            // Same flow as the SMS login, but it authenticates with phone and password.
            val result = repository.userPasswordLogin(phone, password)
            when (result) {
                is ApiResult.Failure -> loginResult.emit(-9999 to result.msg)
                is ApiResult.Error -> loginResult.emit(result.code to result.msg)
                is ApiResult.Success -> {
                    val data = result.data
                    AccountStore.loginUser = data?.user
                    sharedState.userData.value = result.data?.user
                }
            }
        }
    }

    // 微信登录
    fun wechatLogin(wechatResponse: String) {
        // WechatLoginSuccess is passed directly as the coroutine body and receives the raw
        // response plus this view model.
        viewModelScope.launch(block = WechatLoginSuccess(wechatResponse, this))
    }

    // 登出
    fun logout() {
        viewModelScope.launch {
            // The logout result is ignored, so the local session is cleared whatever the server
            // replies.
            repository.logout()
            delay(200)
            AccountStore.clearSession()
            // Setting saveSuccess is how observers of the shared state learn the session has
            // ended.
            sharedState.saveSuccess.value = true
        }
    }

    // 注销
    fun logoff() {
        viewModelScope.launch {
            val result = repository.logoff()
            when (result) {
                is ApiResult.Failure -> logoffResult.emit(-9999 to result.msg)
                is ApiResult.Error -> logoffResult.emit(result.code to result.msg)
                is ApiResult.Success -> {
                    // 注销成功，清除会话
                    AccountStore.clearSession()
                    // The session is cleared and exportSuccess is raised before the success
                    // message is emitted.
                    sharedState.exportSuccess.value = true
                    logoffResult.emit(1 to appCtx.resources.getString(2131820974))
                }
            }
        }
    }

    // 登录页（LoginContent / LoginActivity）按 Java 方式调用的读写入口
    val isAgreed: Boolean
        get() = agreed

    /**
     * Renamed on the JVM so it does not clash with the getter of the isAgreed property. The
     * setters below are renamed for the same reason, since the delegated vars already generate
     * setX methods.
     */
    @JvmName("isAgreedValue")
    fun isAgreed(): Boolean = agreed

    @JvmName("setAgreedValue")
    fun setAgreed(value: Boolean) {
        agreed = value
    }

    @JvmName("setPhoneValue")
    fun setPhone(value: String) {
        phone = value
    }

    @JvmName("setPasswordValue")
    fun setPassword(value: String) {
        password = value
    }

    @JvmName("setSmsCodeValue")
    fun setSmsCode(value: String) {
        smsCode = value
    }

    @JvmName("setCountdownValue")
    fun setCountdown(value: Int) {
        countdown = value
    }

    @JvmName("getLoginTypeValue")
    fun getLoginType(): LoginPriority = loginType

    @JvmName("setLoginTypeValue")
    fun setLoginType(type: LoginPriority) {
        loginType = type
    }

    /**
     * Alias of setLoginType, so both names update the same state.
     */
    fun selectPriority(type: LoginPriority) = setLoginType(type)

    /** 验证码登录 ⇄ 密码登录 */
    fun switchLoginType() = LoginModeSwitch(this).switchLoginMode()

    /**
     * Alias that forwards to onekeyLogin unchanged.
     */
    fun oneKeyLogin(token: String) = onekeyLogin(token)

    // 登录弹层当前页（0 为首页）
    var page by mutableStateOf(0)

    /**
     * page drives which page of the login overlay is shown. Zero is the first page.
     */
    @JvmName("setPageValue")
    fun setPage(value: Int) {
        page = value
    }

    /** 发送验证码的结果（code 1 为成功） */
    fun toastFlow(): SharedFlow<Pair<Int, String>> = smsCodeResult

    /** 登录失败的结果（code -403 时改用验证码登录） */
    fun authErrorFlow(): SharedFlow<Pair<Int, String>> = loginResult

    /** 清空输入，回到首页 */
    fun resetState() {
        // phone, agreed and loginType are kept, so the user's number and chosen method survive a
        // reset.
        password = ""
        smsCode = ""
        countdown = 60
        page = 0
    }

    /** 按当前登录方式再登录一次 */
    fun retry() {
        // Reads loginType at call time. Any type other than AUTH_CODE or PASSWORD falls into the
        // empty branch and sends no request.
        when (loginType) {
            LoginPriority.AUTH_CODE -> nativeSmsCodeAuth()
            LoginPriority.PASSWORD -> userPasswordLogin()
            else -> {}
        }
    }
}
