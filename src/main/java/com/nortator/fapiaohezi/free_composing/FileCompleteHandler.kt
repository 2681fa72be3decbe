/*
 * Acts as the download-completion callback for the composing screen, opening a preview of the
 * downloaded file only when the task completed.
 */
package com.nortator.fapiaohezi.free_composing

import cause.DownloadState
import download.DownloadTask
import app.videopreview.ImagePicker

/**
 * 文件下载完成回调
 */
class FileCompleteHandler(private val activity: FreeComposingActivity) :
    (DownloadTask, DownloadState, Exception?) -> Unit {
    override fun invoke(task: DownloadTask, cause: DownloadState, e: Exception?) =
        onTaskCompleted(task, cause, e)

    fun onTaskCompleted(task: DownloadTask, cause: DownloadState, e: Exception?) {
        // Other states, and any exception passed in, are ignored.
        if (cause == DownloadState.COMPLETED) {
            val file = task.file
            ImagePicker.openPreview(activity, file?.path)
        }
    }
}
