/*
 * Adds retries to OkDownload. maxRetry(n).build() tags the task with n. enqueue re-enqueues the
 * task after each ERROR end while the tag is positive, and passes only the final outcome to
 * onTaskEnd.
 */
package com.nortator.fapiaohezi.talvelio

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue as okEnqueue

// 发票文件下载（OkDownload）：失败后按 maxRetry 次数重新下载；overwrite(false) 时已下载完成的文件不再重复下载

private const val TAG_RETRY_LEFT = 0x7f_0d_0001

class RetryDownloadBuilder(private val builder: DownloadTask.Builder, private val maxRetry: Int) {

    fun overwrite(overwrite: Boolean): RetryDownloadBuilder {
        builder.setPassIfAlreadyCompleted(!overwrite)
        return this
    }

    /**
     * If the builder throws, build returns null and there is no task to enqueue.
     */
    fun build(): DownloadTask? = runCatching { builder.build() }.getOrNull()?.also {
        it.addTag(TAG_RETRY_LEFT, maxRetry)
    }
}

fun DownloadTask.Builder.maxRetry(times: Int) = RetryDownloadBuilder(this, times)

fun DownloadTask.enqueue(onTaskEnd: (DownloadTask, EndCause, Exception?) -> Unit) {
    val task = this
    // A task without the tag reads as 0 and is never retried. With maxRetry(2) the task can run
    // three times, the tag going 2, 1, 0 before ERROR reaches the caller.
    task.okEnqueue(onTaskEnd = { endTask, cause, realCause ->
        val retryLeft = (endTask.getTag(TAG_RETRY_LEFT) as? Int) ?: 0
        if (cause == EndCause.ERROR && retryLeft > 0) {
            endTask.addTag(TAG_RETRY_LEFT, retryLeft - 1)
            endTask.enqueue(onTaskEnd)
        } else {
            onTaskEnd(endTask, cause, realCause)
        }
    })
}
