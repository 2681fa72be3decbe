/*
 * Turns the end cause of a PDF download task into a result on the view model's exportFileResult
 * flow, run as a coroutine body.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.R
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import kotlinx.coroutines.CoroutineScope
import splitties.init.appCtx

class ExportFapiaoPdfResultCoroutine(private val state : EndCause,
                                     private val viewModel : TalveLioViewModel,
                                     private val task : DownloadTask) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope : CoroutineScope)
    {
        // Only COMPLETED counts as success and carries the task's file; any other cause emits
        // -9999, the cause's enum name as the message and a null file.
        if (state == EndCause.COMPLETED)
            viewModel.exportFileResult.emit(Triple(1, appCtx.resources.getString(R.string.pdf_download_success), task.file))
        else
            viewModel.exportFileResult.emit(Triple(-9999, state.name, null))
    }
}
