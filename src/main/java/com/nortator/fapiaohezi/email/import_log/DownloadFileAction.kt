package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.isSupportedFile
import app.fapiao.detail.isXML
import com.blankj.utilcode.util.l
import com.blankj.utilcode.util.v_2
import dg.DownloadTask
import gg.DownloadState
import kotlinx.coroutines.CoroutineScope
import pg.enqueue

class DownloadFileAction(
    private val url: String?,
    private val viewModel: ImportLogAttachmentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!url.isNullOrEmpty() && (url.isSupportedFile() || url.isXML())) {
            try {
                val name = l.v(url)
                val task = DownloadTask.Builder(url, v_2.c(), name).c(30).d(false).a()

                if (task != null) {
                    enqueue(task) { task, downloadState, _ ->
                        if (downloadState == DownloadState.COMPLETED) {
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
