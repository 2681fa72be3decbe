/*
 * Imports one selected local file URL as a one-item batch. Invoking the handler launches a
 * coroutine on the view model's scope, which sends the URL and the constructor's filename to the
 * repository. The outcome goes to model.batchImportFlow with the same code mapping as the list
 * import. After the result is emitted, the selected file in AppConfig is reset to null. The
 * mimeType is only written to the log.
 */
package com.nortator.fapiaohezi

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.network.response.BatchImportFileBean
import com.nortator.fapiaohezi.network.response.BatchImportFileResponse
import kotlinx.coroutines.launch
import valbevik.NumberUtils
import app.network.ApiResult

class BatchImportUrlHandler(
    private val mimeType: String,
    private val filename: String,
    private val model: MainViewModel,
    private val importMethod: ImportMethod
) : (String) -> Unit{

    /**
     * Lets the handler be passed wherever a (String) -> Unit callback is expected. It returns at
     * once because the import runs in the launched coroutine.
     */
    override   fun invoke(url: String) {
        onUrlSelected(url)
    }
    fun onUrlSelected(url: String) {
        Log.d("alex_import", "batchImportLocalFile: mimeType=$mimeType, url=$url, filename=$filename")
        // viewModelScope ties the import to the view model's lifetime. If the view model is
        // cleared, the coroutine is cancelled at its next suspension point, and the reset at the
        // end may not run.
        model.viewModelScope.launch {
            val file = BatchImportFileBean(
                url = url,
                filename = filename
            )
            val fileList = arrayListOf<BatchImportFileBean>(file)
            val result = model.repository.batchImportFiles(fileList, importMethod)
            when (result) {
                is ApiResult.Failure -> {
                    model.batchImportFlow.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    model.batchImportFlow.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    val batchImportResponse = result.data as BatchImportFileResponse?
                    val msg: String =
                        if (NumberUtils.isNullOrZero(batchImportResponse?.duplicated_count)) {
                            "共导入${NumberUtils.orZero(batchImportResponse?.imported_count)}张发票," +
                                    "${NumberUtils.orZero(batchImportResponse?.imported_amount)}元"
                        } else {
                            "共导入${NumberUtils.orZero(batchImportResponse?.imported_count)}张发票," +
                                    "${NumberUtils.orZero(batchImportResponse?.imported_amount)}元," +
                                    "另有${NumberUtils.orZero(batchImportResponse?.duplicated_count)}张重复发票"
                        }
                    // On success, code 1 is emitted with the same summary text that the list
                    // import builds.
                    model.batchImportFlow.emit(Pair(1, msg))
                }
            }
            // The reset runs after the emit in all three branches, including Failure and Error.
            AppConfig.setSelectedFile(null)
        }
    }
}
