package com.nortator.fapiaohezi.email

import com.blankj.utilcode.util.ClipboardUtils

import widget.ToastUtils

class CopyEmailAddressAction(
    private val email: String
) : () -> Unit {
    override fun invoke() {
        return copyToClipboard()
    }

    fun copyToClipboard() {
        ClipboardUtils.copyText(email)
        ToastUtils.show(2131820678)
    }
}
