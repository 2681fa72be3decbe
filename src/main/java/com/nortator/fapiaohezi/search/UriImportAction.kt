/*
 * When invoked, shows loading and has the main view model import the URI under the given name; on
 * failure it hides loading and shows a fixed toast.
 */
package com.nortator.fapiaohezi.search

import android.net.Uri
import app.dialog.fpToast
import app.dialog.hideLoading
import com.nortator.fapiaohezi.R

class UriImportAction(
    private val activity: SearchActivity,
    private val uri: Uri,
    private val fileName: String,
) : () -> Unit {
    override fun invoke() {
        val activity2 = activity
        activity2.importUri()
    }

    private fun SearchActivity.importUri() {
        // 显示loading
        val loadingMsg = resources.getString(R.string.loading_upload_data)
        showLoading(loadingMsg)

        mainViewModel.importFromUri(
            uri, fileName, {
                // The single success value is wrapped in a one-item list for importUrls.
                talveLioViewModel.importUrls(listOf(it))
            },
            {
                hideLoading()
                fpToast("文件上传oss失败")
            }
        )
    }
}
