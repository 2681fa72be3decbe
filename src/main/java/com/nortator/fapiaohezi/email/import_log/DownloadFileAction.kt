/*
 * Downloads an attachment URL into the app's internal files directory and passes the finished file
 * to the view model. The class acts as a suspend function taking a coroutine scope: it filters the
 * URL, builds a download task and reports only completed downloads.
 */
package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.isXML
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import kotlinx.coroutines.CoroutineScope
import com.liulishuo.okdownload.kotlin.enqueue

class DownloadFileAction(
    private val url: String?,
    private val viewModel: ImportLogAttachmentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null, empty or unmatched URL returns without starting any download.
        if (!url.isNullOrEmpty() && (url.isSupportedFile() || url.isXML())) {
            try {
                val name = FileUtils.getFileName(url)
                // The saved file takes the name from the URL's path, so it is written into the
                // internal files directory under that name.
                val task = DownloadTask.Builder(url, PathUtils.getInternalAppFilesPath(), name).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build()

                if (task != null) {
                    task.enqueue { task, downloadState, _ ->
                        if (downloadState == EndCause.COMPLETED) {
                            viewModel.setDownloadedFile(task.file)
                        }
                    }
                }
            } catch (t: Throwable) {
                // Failures while starting the download are ignored.
            }
        }
    }
}
