/*
 * Holds the form state for changing the account password and sends the SMS-code and set-password
 * requests through LoginRepository on viewModelScope. Field values live in Compose mutable state
 * behind getters and setters, so the UI recomposes when they change. Each request turns its
 * ApiResult into a (code, message) pair and emits it on a shared flow: -9999 with a derived
 * message for Failure, the server's code and message for Error, and 1 for Success. A successful
 * password change also flips the delete-success flag on the shared FapiaoViewModel.
 */
package com.nortator.fapiaohezi.setting.account

import com.nortator.fapiaohezi.setting.getMsg
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.FapiaoViewModel
import app.login.AccountStore
import app.login.LoginRepository
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.KoinHelper
import valbevik.NumberUtils

class ChangePasswordViewModel(private val repository: LoginRepository) : JobCacheViewModel() {
    val sharedViewModel: FapiaoViewModel = KoinHelper.sharedViewModel()
    private val password = mutableStateOf("")
    private val confirmPassword = mutableStateOf("")
    private val newPassword = mutableStateOf("")

    @JvmField
    var code = ""
    /**
     * Starts at 60 and changes only through setCountdown, so the caller has to drive any ticking.
     */
    private val countdown = mutableStateOf(60)
    /**
     * With the default zero replay and no buffer, a result emitted while nothing is collecting is
     * dropped. The UI must therefore be collecting before it triggers a request.
     */
    private val smsCodeResult = MutableSharedFlow<Pair<Int, String>>()
    private val passwordResult = MutableSharedFlow<Pair<Int, String>>()
    fun getPassword(): String {
        return password.value
    }

    fun getNewPassword(): String {
        return newPassword.value
    }

    fun getConfirmPassword(): String {
        return confirmPassword.value
    }

    fun getSmsCodeResult(): MutableSharedFlow<Pair<Int, String>> {
        return smsCodeResult
    }

    fun getPasswordResult(): MutableSharedFlow<Pair<Int, String>> {
        return passwordResult
    }

    fun getCountdown(): Int {
        return countdown.value
    }

    fun sendSmsCode() {
        viewModelScope.launch {
            // The phone number comes from AccountStore rather than from any field of this view
            // model.
            val result = repository.sendSmsCode(AccountStore.storedPhone)
            // Failure results carry no server code, so -9999 tells them apart from server Error
            // codes and from the success code 1.
            when (result) {
                is ApiResult.Failure -> smsCodeResult.emit(-9999 to (result.getMsg()))
                is ApiResult.Error -> smsCodeResult.emit(result.code to result.msg)
                is ApiResult.Success -> smsCodeResult.emit(1 to "发送验证码成功")
            }
        }
    }

    fun setPassword(newPassword: String) {
        password.value = newPassword
    }

    fun setNewPassword(newPassword: String) {
        this.newPassword.value = newPassword
    }

    fun setConfirmPassword(confirmPassword: String) {
        this.confirmPassword.value = confirmPassword
    }

    fun setCountdown(countdown: Int) {
        this.countdown.value = countdown
    }

    fun setUserPassword() {
        viewModelScope.launch {
            // The field values are read when the coroutine runs, not when setUserPassword is
            // called.
            val result = repository.setUserPassword(AccountStore.storedPhone, getPassword(), getConfirmPassword())
            when (result) {
                is ApiResult.Failure -> {
                    passwordResult.emit(-9999 to (result.getMsg()))
                }

                is ApiResult.Error -> {
                    passwordResult.emit(result.code to result.msg)
                }

                is ApiResult.Success -> {
                    passwordResult.emit(1 to "设置密码成功")
                    // Flip the shared flag so observers of the shared view model refresh
                    sharedViewModel.getDeleteSuccess().value = NumberUtils.orFalse(sharedViewModel.getDeleteSuccess().value).not()
                }
            }
        }
    }
}
