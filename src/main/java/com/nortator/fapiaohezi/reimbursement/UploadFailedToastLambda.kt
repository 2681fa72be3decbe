/*
 * Upload error callback that ignores the error pair and shows a fixed upload-failure toast.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.fpToast

object UploadFailedToastLambda : (Pair<String, String>) -> Unit {
    override fun invoke(msg: Pair<String, String>) {
        fpToast("文件上传oss失败")
    }
}
