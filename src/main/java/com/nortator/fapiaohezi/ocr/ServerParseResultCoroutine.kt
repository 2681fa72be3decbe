/*
 * Sends the storage key of an uploaded image to the server for parsing and reports the outcome
 * through the view model. Running an instance as a suspend function makes one repository call,
 * emits a (code, message) pair on resultFlow, and for a successful reply first stores the
 * filled-in data in viewModel.response. It then holds back until four seconds have passed since
 * startTime.
 */
package com.nortator.fapiaohezi.ocr

import android.util.Log
import splitties.init.appCtx
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.network.response.ServerOCRRequestBody
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.network.ApiResult
import com.google.mlkit.vision.text.Text
import app.util2.millisFormattedTime
class ServerParseResultCoroutine(
    private val googleText: Text,
    private val imageList: List<Barcode>?,
    private val ossUrl: String,
    private val fileSize: Long,
    private val viewModel: OCRViewModel,
    private val startTime: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = googleText.textBlocks.map { textBlock ->
            textBlock.lines.joinToString(", ", transform = BarcodeQuoteMapper)
        }.toString()
        val file = imageList?.firstOrNull()?.rawValue
        Log.d("sam_ocr", "ossUrl: $ossUrl, fileSize: $fileSize")
        val body = ServerOCRRequestBody(ossUrl)
        val res = viewModel.repository.parseImage(body)
        // Failure has no code of its own, so it is reported as -9999 with its message. Error
        // passes the server's code through.
        when (res) {
            is ApiResult.Failure ->{
                viewModel.loading = false
                viewModel.resultFlow.emit(Pair(-9999, res.msg))
            }
            is ApiResult.Error -> {
                viewModel.loading = false
                viewModel.resultFlow.emit(Pair(res.code, res.msg))
            }
            is ApiResult.Success -> {
                viewModel.loading = false
                val data = res.data
                // Only an is_fapiao value of exactly 1 takes the invoice path. Any other value, or
                // null data, falls to the receipt path.
                if (data != null && data.`is_fapiao` == 1) {
                    // All four paths join the same host with ossUrl, and the format is fixed at
                    // image/jpeg.
                    data.result?.file = FileBean(name = ossUrl, size = fileSize, format = "image/jpeg",
                        dataPath = "https://img.files.example/$ossUrl", previewPath = "https://img.files.example/$ossUrl", originalPath = "https://img.files.example/$ossUrl",
                        thumbnailPath = "https://img.files.example/$ossUrl")
                    // A missing category becomes id 0 with the fixed name. A null or empty date
                    // becomes today, formatted as yyyy-MM-dd.
                    if (data.result?.category == null) data.result?.category = CategoryBean(0, name = "其他费用")
                    if (data.result?.date.isNullOrEmpty()) data.result?.date = System.currentTimeMillis().millisFormattedTime("yyyy-MM-dd")
                    viewModel.response = data
                    val msg = appCtx.resources.getString(R.string.ocr_toast_received_fapiao_number)
                    viewModel.resultFlow.emit(Pair(1, msg))
                } else {
                    // This replaces any receipts with one entry for this upload. If data or its
                    // result is null, nothing is set, yet the null data is still stored and
                    // reported with code 1.
                    if (data?.result != null) data.result?.receipts =
                        arrayListOf(ReceiptBean(name = ossUrl, format = "image/jpeg", size = fileSize,
                            dataPath = "https://img.files.example/$ossUrl", originalPath = "https://img.files.example/$ossUrl",
                            thumbnailPath = "https://img.files.example/$ossUrl"))
                    if (data?.result?.category == null) data?.result?.category = CategoryBean(0, name = "其他费用")
                    if (data?.result?.date.isNullOrEmpty()) data?.result?.date = System.currentTimeMillis().millisFormattedTime("yyyy-MM-dd")
                    viewModel.response = data
                    val msg = appCtx.resources.getString(R.string.ocr_toast_received_receipt)
                    viewModel.resultFlow.emit(Pair(1, msg))
                }
            }
        }
        // This pads the run to at least 4000 ms. If startTime was 1500 ms ago, the wait is 2500
        // ms. Past 4000 ms there is no wait.
        if (4000 - (System.currentTimeMillis() - startTime) > 0) {
            delay(4000 - (System.currentTimeMillis() - startTime))
        }
        viewModel.loading = false
    }
}
