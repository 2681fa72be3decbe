package com.nortator.fapiaohezi.email

import android.content.Context
import extensions.orZero
import helper.ClipboardHelper

// Click action of the status card button, handing the attachment's fapiao id on
internal class CopyFapiaoIdAction(
    private val context: Context,
    private val activity: EmailAttachmentActivity
) : () -> Unit {
    override fun invoke() {
        copyFapiaoId()
    }

    private fun copyFapiaoId() {
        ClipboardHelper.copy(
            context,
            activity.viewModelOf().attachment?.fapiao_id.orZero()
        )
    }
}
