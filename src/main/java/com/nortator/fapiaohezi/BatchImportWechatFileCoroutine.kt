/*
 * Turns a WeChat file-picker response into a batch invoice import and reports the outcome on the
 * view model's batchImportFlow as a code-and-message pair. It parses the response, sends the file
 * list with the chosen import method to the repository, and emits exactly one pair for each
 * invocation.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.BatchImportFileBean
import app.fapiao.detail.ImportMethod
import kotlinx.coroutines.CoroutineScope
import valbevik.isNullOrZero
import valbevik.orZero
import app.network.ApiResult
import wechat.parseWechatResp

class BatchImportWechatFileCoroutine(
    private val wechatResp: String,
    private val model: MainViewModel,
    private val importMethod: ImportMethod
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pdfFileList = parseWechatResp(wechatResp)
        if (pdfFileList.isEmpty()) {
            // An empty parse emits -9998 and returns before any repository call.
            model.batchImportFlow.emit(-9998 to "未选择PDF文件")
            return
        }

        // A file with no URL is still sent, with an empty URL string.
        val bodyList = pdfFileList.map { BatchImportFileBean(it.url ?: "", it.name) }
        val result = model.repository.batchImport(bodyList, importMethod)
        when (result) {
            is ApiResult.Failure -> {
                // Transport failures carry no server code, so -9999 is emitted instead.
                model.batchImportFlow.emit(-9999 to result.msg)
            }
            is ApiResult.Success -> {
                val success = result.data
                // With null data or no duplicates, the short message is used; otherwise the
                // duplicate count is appended.
                val msg = if (success?.duplicated_count.isNullOrZero()) {
                    "共导入${success?.imported_count.orZero()}张发票,${success?.imported_amount.orZero()}元"
                } else {
                    "共导入${success?.imported_count.orZero()}张发票,${success?.imported_amount.orZero()}元,另有${success?.duplicated_count.orZero()}张重复发票"
                }
                // Code 1 marks success for collectors of batchImportFlow.
                model.batchImportFlow.emit(1 to msg)
            }
            is ApiResult.Error -> {
                // Server errors pass their own code through unchanged.
                model.batchImportFlow.emit(result.code to result.msg)
            }
        }
    }
}
