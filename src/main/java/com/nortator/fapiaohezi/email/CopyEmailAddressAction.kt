/*
 * Callable action that passes the held address to e_2.a, then shows a toast from a fixed string
 * resource.
 */
package com.nortator.fapiaohezi.email

import com.blankj.utilcode.util.e_2

import widget.ToastUtils

class CopyEmailAddressAction(
    private val email: String
) : () -> Unit {
    override fun invoke() {
        return copyToClipboard()
    }

    fun copyToClipboard() {
        e_2.a(email)
        ToastUtils.show(2131820678)
    }
}
