package com.nortator.fapiaohezi.free_composing

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause as DownloadState

class TaskCompleteHandler(private val model: FreeComposingViewModel) : (DownloadTask, DownloadState, Exception?) -> Unit {
    override fun invoke(task: DownloadTask, cause: DownloadState, e: Exception?) {
        onTaskComplete(task, cause, e)
    }

    fun onTaskComplete(task: DownloadTask, cause: DownloadState, e: Exception?) {
        if (cause == DownloadState.COMPLETED) {
            model.pdfFile = task.getFile()
        }
    }
}
