/*
 * Lets an implementer be passed directly as an OkDownload task-end callback. invoke turns the end
 * cause into progress, success and finish calls, and the implementer supplies those three
 * callbacks.
 */
package com.nortator.fapiaohezi.free_composing

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

/**
 * 文件下载监听：作为 OkDownload 的 onTaskEnd 回调，下载完成时给出文件路径，失败时给出提示和原因
 */
interface FileListener : (DownloadTask, EndCause, Exception?) -> Unit {

    fun onFinish(message: String, isError: Boolean, cause: String?)

    fun onProgressChanged(progress: Int)

    fun onSuccess(filePath: String)

    override fun invoke(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        val file = task.file
        // Success needs both a COMPLETED cause and a non-null file. Any other cause, such as
        // CANCELED or ERROR, or a missing file, takes the failure branch.
        if (cause == EndCause.COMPLETED && file != null) {
            onProgressChanged(100)
            onSuccess(file.path)
            onFinish("下载完成", false, null)
        } else {
            // The reason is the exception message, or the cause's enum name when there is no
            // message.
            onFinish("下载失败", true, realCause?.message ?: cause.name)
        }
    }
}
