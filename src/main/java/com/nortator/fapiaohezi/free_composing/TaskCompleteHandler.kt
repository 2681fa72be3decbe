/*
 * Serves as an okdownload end callback that, on successful completion, stores the downloaded file
 * in the view model's pdfFile.
 */
package com.nortator.fapiaohezi.free_composing

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

class TaskCompleteHandler(private val model: FreeComposingViewModel) : (DownloadTask, EndCause, Exception?) -> Unit {
    override fun invoke(task: DownloadTask, cause: EndCause, e: Exception?) {
        onTaskComplete(task, cause, e)
    }

    fun onTaskComplete(task: DownloadTask, cause: EndCause, e: Exception?) {
        // Other causes, such as errors or cancels, leave pdfFile unchanged.
        if (cause == EndCause.COMPLETED) {
            model.pdfFile = task.getFile()
        }
    }
}
