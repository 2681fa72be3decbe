/*
 * A proceed callback for adding parsed WeChat files as attachments. It shows the loading dialog
 * and passes the captured file list to talveLioViewModel.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FileBean
import app.dialog.showLoading
import java.util.ArrayList

class WechatAttachmentImportAction(private val activity: MainActivity, private val fileBeans: ArrayList<FileBean>) : () -> Unit{
    override fun invoke() {
        addImportedFiles()
    }

    /**
     * 添加附件列表
     */
    fun addImportedFiles() {
        activity.showLoading()
        activity.talveLioViewModel.addAttachments(fileBeans)
    }
}
