package com.nortator.fapiaohezi.setting.account

// 修改密码页读写的状态（页面用属性写法，值存在 ViewModel 的 Compose 状态里）

/** 短信验证码 */
var ChangePasswordViewModel.password: String
    get() = getPassword()
    set(value) = setPassword(value)

/** 新密码 */
var ChangePasswordViewModel.newPassword: String
    get() = getNewPassword()
    set(value) = setNewPassword(value)

/** 再次输入的新密码 */
var ChangePasswordViewModel.confirmPassword: String
    get() = getConfirmPassword()
    set(value) = setConfirmPassword(value)

/** 重新获取验证码的倒计时（秒） */
var ChangePasswordViewModel.countdown: Int
    get() = getCountdown()
    set(value) = setCountdown(value)

/** 发送短信验证码 */
fun ChangePasswordViewModel.sendAuthCode() = sendSmsCode()

/** 用验证码设置新密码 */
fun ChangePasswordViewModel.requestChangePassword() = setUserPassword()

/** 发送验证码的结果（1 成功） */
val ChangePasswordViewModel.resultFlow
    get() = getSmsCodeResult()

/** 设置密码的结果（1 成功后关闭页面） */
val ChangePasswordViewModel.dismissFlow
    get() = getPasswordResult()

/** 验证码已发出：倒计时从 0 开始（页面动画回到 60 秒后可再次获取） */
fun ChangePasswordViewModel.setResultState(countdown: Int) = setCountdown(countdown)
