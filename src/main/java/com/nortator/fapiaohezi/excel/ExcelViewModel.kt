/*
 * Exports invoice or reimbursement lists to a spreadsheet in three steps: it asks the repository
 * to start a task, polls the server until the task has a download URL, then downloads the file
 * into the app's internal files folder. Outcomes reach the UI as (code, message) pairs on two
 * shared flows. Code 1 means success, -9999 means a failure with no server code, and any other
 * value is a server error code. Status, task id and URL are Compose state shared between the
 * request methods, the polling loop and the download callback.
 */
package com.nortator.fapiaohezi.excel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import splitties.init.appCtx
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue
import excel.dialog.ExportState
import talvelio.FapiaoRepository
import valbevik.FileNameUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.File

class ExcelViewModel(private val repository: FapiaoRepository) : JobCacheViewModel() {

    /**
     * Set only when a download finishes with COMPLETED, and null until then.
     */
    private var exportFile: File? = null

    /**
     * The polling loop queries only while this is EXPORTING, so the caller must set EXPORTING
     * before polling can start.
     */
    private val status = mutableStateOf(ExportState.PREPARE)
    private val taskId = mutableStateOf("")
    private val downloadUrl = mutableStateOf("")

    /*当前导出的状态*/
    private var exportProgress = MutableSharedFlow<Pair<Int, String?>>()
    /**
     * Neither flow replays a value, so an emission is lost unless a collector is already active.
     */
    private var reimExportProgress = MutableSharedFlow<Pair<Int, String?>>()

    fun getStatus(): ExportState {
        return status.value
    }

    fun getExportProgress(): MutableSharedFlow<Pair<Int, String?>> {
        return exportProgress
    }

    fun exportExcel(fapiaoIdList: ArrayList<Long>) {
        (viewModelScope).launch {
            // On Success, a missing id is stored as an empty task id, and the polling loop skips
            // an empty task id.
            when (val response = repository.exportExcel(fapiaoIdList)) {
                is ApiResult.Failure -> {
                    exportProgress.emit(Pair(-9999, response.msg))
                }
                is ApiResult.Error -> {
                    exportProgress.emit(Pair(response.code, response.msg))
                }
                is ApiResult.Success -> {
                    val data = response.data

                    setTaskId(data?.id ?: "")
                    exportProgress.emit(Pair(1, ""))
                }
            }
        }
    }

    fun getDownloadUrl(): String {
        return downloadUrl.value
    }

    fun getReimExportProgress(): MutableSharedFlow<Pair<Int, String?>> {
        return reimExportProgress
    }

    fun exportReimExcel(reimIdList: ArrayList<Long>) {
        (viewModelScope).launch {
            // Reports to exportProgress, the same flow that exportExcel uses, and not to
            // reimExportProgress.
            when (val response = repository.exportReimbursementExcel(reimIdList)) {
                is ApiResult.Failure -> {
                    exportProgress.emit(Pair(-9999, response.msg))
                }
                is ApiResult.Error -> {
                    exportProgress.emit(Pair(response.code, response.msg))
                }
                is ApiResult.Success -> {
                    val data = response.data

                    setTaskId(data?.id ?: "")
                    exportProgress.emit(Pair(1, ""))
                }
            }
        }
    }

    fun getTaskId(): String {
        return taskId.value
    }

    /**
     * Never returns on its own, so it runs until its coroutine is cancelled. Each pass checks the
     * shared state, queries the server once if that state allows, and then waits 3 seconds.
     */
    suspend fun queryExportExcelStatus(reimbursementName: String?) {
        while (true) {
            // Once a non-empty URL is stored, this check fails, so one download is started per
            // task until the URL is cleared again.
            if (getTaskId().isNotEmpty()
                && getDownloadUrl().isEmpty()
                && getStatus() == ExportState.EXPORTING
            ) {
                when (val response = repository.queryExportExcelStatus(getTaskId())) {
                    is ApiResult.Failure -> {
                        reimExportProgress.emit(Pair(-9999, response.msg))
                    }
                    is ApiResult.Error -> {
                        reimExportProgress.emit(Pair(response.code, response.msg))
                    }
                    is ApiResult.Success -> {
                        val data = response.data
                        // A missing task or URL gives an empty string, and an empty string keeps
                        // the loop querying on later passes.
                        val downloadUrl = data?.task?.formatted_url ?: ""
                        setDownloadUrl(downloadUrl)
                        getDownloadUrl().takeIf {
                            it.isNotEmpty()
                        }?.let {
                            // With a null or empty name, the default title is joined by a space to
                            // the task's created_at value, followed by .xlsx. FileNameUtils then
                            // formats the joined name.
                            val fileName = (if (reimbursementName.isNullOrEmpty()) "发票清单" else reimbursementName) + " " +
                                    data?.task?.created_at + ".xlsx"
                            // setPassIfAlreadyCompleted(false) makes okdownload fetch the file
                            // again even if a completed file already exists at that path.
                            val ds = DownloadTask.Builder(
                                it,
                                PathUtils.getInternalAppFilesPath(),
                                FileNameUtils.getFormattedFileName(fileName)
                            )
                                .setMinIntervalMillisCallbackProcess(30)
                                .setPassIfAlreadyCompleted(false)
                                .build()

                            // The task reports only through its end callback, so there are no
                            // progress updates.
                            ds?.let {
                                it.enqueue(
                                    onTaskEnd = ExportQueryCallback()
                                )
                            }
                        }
                    }
                }
            }
            delay(3000)
        }
    }

    fun getExportFile(): File? {
        return exportFile
    }

    fun setExportFile(file: File?) {
        exportFile = file
    }

    fun setStatus(state: ExportState) {
        status.value = state
    }

    fun setDownloadUrl(url: String) {
        downloadUrl.value = url
    }

    fun setTaskId(id: String) {
        taskId.value = id
    }

    /**
     * Runs when the download ends. Its results go to reimExportProgress.
     */
    inner class ExportQueryCallback : (DownloadTask, EndCause, Exception?) -> Unit {
        override fun invoke(
            task: DownloadTask,
            cause: EndCause,
            e: Exception?
        ) {
            Log.d("sam_excel", "queryExportExcelStatus: $cause, $e, $task")
            /*处理导出的状态*/
            if (cause == EndCause.COMPLETED) {
                // The file is stored before the success event, so collectors that receive the
                // event can read it through getExportFile.
                setExportFile(task.file)

                (viewModelScope).launch {
                    getReimExportProgress().emit(
                        Pair(
                            1,
                            appCtx.resources.getString(R.string.reim_export_success)
                        )
                    )
                }
            } else {
                (viewModelScope).launch {
                    // Clearing the URL and leaving EXPORTING stops the loop from querying, and a
                    // new export has to set both the task and the status again.
                    setDownloadUrl("")
                    setStatus(ExportState.PREPARE)
                    getReimExportProgress().emit(Pair(-9999, e?.message ?: cause.name))
                }
            }
        }
    }
}
