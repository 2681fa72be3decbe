/*
 * Text-change callback that ignores any edit containing a non-digit and stores at most the first
 * 11 characters as the phone.
 */
package com.nortator.fapiaohezi.debug

import android.text.TextUtils

class PhoneInputHandler(private val activity: DebugActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        if (!TextUtils.isDigitsOnly(it)) return
        activity.getLoginViewModel().setPhone(it.take(11))
    }
}
