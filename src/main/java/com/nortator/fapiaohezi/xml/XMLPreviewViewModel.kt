/*
 * Backs an XML preview screen. deleteFapiaoXML asks XmlRepository to remove the XML for an id and
 * reports the outcome as a (code, message) pair on resultFlow. downloadXMLFile fetches the file
 * with OkDownload into the app's internal files directory and publishes its text through the
 * Compose state xmlText. A successful delete also pushes the returned fapiao into the shared
 * FapiaoViewModel from Koin.
 */
package com.nortator.fapiaohezi.xml

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.XMLFapiaoResponse
import valbevik.KoinHelper
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue
import app.fapiao.detail.FapiaoViewModel
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import xml.XmlRepository
import app.network.ApiResult

class XMLPreviewViewModel(private val repository: XmlRepository) : JobCacheViewModel() {
    /**
     * Pairs are (code, message): 1 for success, -9999 for Failure, and the server's code for
     * Error. With no replay, a pair emitted while nothing collects is lost.
     */
    var resultFlow = MutableSharedFlow<Pair<Int, String>>()
        private set
    val sharedStore: FapiaoViewModel = KoinHelper.sharedViewModel()
    var xmlFile: File? = null

    /** 下载完成后的 XML 内容 */
    val xmlText = androidx.compose.runtime.mutableStateOf<String?>(null)

    fun deleteFapiaoXML(id: Long?) {
        viewModelScope.launch {
            // A null id returns without calling the repository or emitting anything.
            id ?: return@launch
            when (val result = repository.deleteXml(id)) {
                is ApiResult.Failure -> this@XMLPreviewViewModel.resultFlow.emit(Pair(-9999, result.msg))

                is ApiResult.Error -> this@XMLPreviewViewModel.resultFlow.emit(Pair(result.code, result.msg))

                is ApiResult.Success<XMLFapiaoResponse> -> {
                    // 将后台删除的 Fapiao 更新到前台展示
                    sharedStore.talveLio.value = result.data?.fapiao
                    this@XMLPreviewViewModel.resultFlow.emit(Pair(1, "删除 XML 成功"))
                }
            }
        }
    }

    fun downloadXMLFile(xmlPath: String?) {
        xmlPath ?: return
        val xmlName = FileUtils.getFileName(xmlPath)
        Log.d("alex_xml", "downloadXMLFile, xmlPath: $xmlPath, xmlName: $xmlName")
        // The file is saved under the name taken from the path. Because of
        // setPassIfAlreadyCompleted(false), an already completed file is downloaded again instead
        // of being reused.
        val task = DownloadTask.Builder(xmlPath, PathUtils.getInternalAppFilesPath(), xmlName)
            .setMinIntervalMillisCallbackProcess(30) // 同步刷新间隔
            .setPassIfAlreadyCompleted(false)
            .build()
        task?.let {
            it.enqueue { mTask: DownloadTask, cause: EndCause, e: Exception? ->
                if (cause == EndCause.COMPLETED) {
                    xmlFile = mTask.file
                    xmlText.value = mTask.file?.readText()
                }
            }
        }
    }
}
