/*
 * Accessor-style functions over DebugViewModel and LoginViewModel. Each get or set touches one
 * property, except reset, which clears three login inputs.
 */
package com.nortator.fapiaohezi.debug

import app.debugui.Environment
import com.nortator.fapiaohezi.login.LoginViewModel

// 调试页按 getXxx/setXxx 的写法读写状态

fun DebugViewModel.isFlagSet(): Boolean = isFlagSet

fun DebugViewModel.setFlagSet(value: Boolean) {
    isFlagSet = value
}

fun DebugViewModel.getNetworkMode(): Environment = networkMode

fun DebugViewModel.setNetworkMode(value: Environment) {
    networkMode = value
}

fun DebugViewModel.getDebugEnabled(): Boolean = debugEnabled

fun DebugViewModel.setDebugEnabled(value: Boolean) {
    debugEnabled = value
}

fun LoginViewModel.getPhone(): String = phone

fun LoginViewModel.setPhone(value: String) {
    phone = value
}

/** 退出临时账号后清空输入 */
fun LoginViewModel.reset() {
    // Phone, password and SMS code all become empty strings; other login state is left as is.
    phone = ""
    password = ""
    smsCode = ""
}
