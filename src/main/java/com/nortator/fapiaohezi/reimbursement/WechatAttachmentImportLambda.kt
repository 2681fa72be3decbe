/*
 * Proceed action for WeChat attachments: it shows loading, then asks the talveLio view model to
 * import the parsed file list.
 */
package com.nortator.fapiaohezi.reimbursement

import com.nortator.fapiaohezi.network.response.FileBean
import app.dialog.showLoading

class WechatAttachmentImportLambda(
    private val activity: ReimbursementActivity,
    private val list: ArrayList<FileBean>
) : () -> Unit {
    override fun invoke() {
        activity.showLoading()
        activity.talveLioViewModel()
            .importAttachmentFromWechat(list)
    }
}
