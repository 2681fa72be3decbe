/*
 * On an OSS upload failure, hides the activity's loading indicator and shows a toast; the contents
 * of the error pair are ignored.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

class UploadFailureCallback(private val activity: TalveLioActivity) :
    Function1<Pair<String, String>, Unit> {
    override fun invoke(error: Pair<String, String>) {
        ActivityLoadingHelper.dismissLoading(activity)
        ToastHelper.fpToast("文件上传oss失败")
    }
}
