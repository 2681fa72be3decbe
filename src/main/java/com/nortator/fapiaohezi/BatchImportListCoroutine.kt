/*
 * Turns uploaded OSS file records into import beans, asks the repository to batch-import them, and
 * reports the outcome on model.batchImportFlow as a (code, message) pair. The class is itself a
 * suspend function of a CoroutineScope, so a caller launches it, and the scope argument goes
 * unused. Failure emits code -9999, Error keeps its own code, and Success emits 1 with a summary
 * text.
 */
package com.nortator.fapiaohezi

import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.BatchImportFileBean
import com.nortator.fapiaohezi.network.response.BatchImportFileResponse
import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils
import app.network.ApiResult

class BatchImportListCoroutine(
    private val fileList: List<OssFileInfo>,
    private val model: MainViewModel,
    private val importMethod: ImportMethod
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each OssFileInfo maps to exactly one bean in the same order, with ossUrl as url and
        // fileName as filename.
        val fileListBean = fileList.map {
            BatchImportFileBean(
                url = it.ossUrl,
                filename = it.fileName
            )
        }
        val result = model.repository.batchImportFiles(fileListBean, importMethod)
        when (result) {
            is ApiResult.Failure -> {
                model.batchImportFlow.emit(Pair(-9999, result.msg))
            }
            is ApiResult.Error -> {
                model.batchImportFlow.emit(Pair(result.code, result.msg))
            }
            is ApiResult.Success -> {
                // The nullable cast lets a null payload through, which is why every count below is
                // read with a safe call.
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
                // For example, with imported_count 3, imported_amount 250.5 and duplicated_count
                // 2, the text reads "imported 3 invoices, 250.5 yuan, plus 2 duplicate invoices".
                // The duplicate clause is left out when NumberUtils.isNullOrZero accepts
                // duplicated_count.
                model.batchImportFlow.emit(Pair(1, msg))
            }
        }
    }
}
