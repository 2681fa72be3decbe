/*
 * Runs on-device Chinese text recognition and QR/Aztec barcode scanning on an invoice image, then
 * hands the results to a server-parse coroutine. uploadAndRecognize first uploads a local file
 * through OssUploader and recognizes that file once the upload succeeds, while recognizeBitmap
 * recognizes an in-memory bitmap directly with task id 0. Both set the processing and loading
 * flags up front. They run text recognition before barcode scanning, then call parseText with the
 * text plus barcodes, or with the text alone if scanning fails. Loading, processing and response
 * are held in Compose state, and the internal extensions at the end expose the repository, loading
 * and response to the rest of the module.
 */
package com.nortator.fapiaohezi.ocr

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import talvelio.FapiaoRepository
import talvelio.OssUploader
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OCRViewModel(private val repository: FapiaoRepository) : JobCacheViewModel() {
    private val loading = mutableStateOf(false)

    val isLoading: Boolean
        get() = loading.value

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    private val processing = mutableStateOf(false)

    val isProcessing: Boolean
        get() = processing.value

    fun setProcessing(value: Boolean) {
        processing.value = value
    }

    /**
     * The flow has no replay and no buffer. Emit suspends until every current collector takes the
     * value, and a value emitted while nothing is collecting is lost.
     */
    val resultFlow = MutableSharedFlow<Pair<Int, String>>()

    private val response = mutableStateOf<OCRParseResponse?>(null)

    fun setResponse(value: OCRParseResponse?) {
        response.value = value
    }

    fun getResponse(): OCRParseResponse? {
        return response.value
    }


    /**
     *@param   path  图片本地地址
     */
    fun uploadAndRecognize(url: String?, path: String?, taskId: Long, withThumb: Boolean) {
        setProcessing(true)
        setLoading(true)
        url ?: return
        path ?: return
        // The success callback receives the uploaded address, which shadows the url parameter
        // inside it. The failure callback gets a value whose second element is forwarded to
        // resultFlow.
        OssUploader.uploadImage(
            url,
            path,
            "fapiao/usercontent/files/attachments/ocr/",
            withThumb,
            { url ->
                Log.d("devlog", "发票图片上传阿里云成功，图片地址: $url")
                // 谷歌
                val ocrBitmap = ImageUtils.getBitmap(path)
                val textRecognizer = TextRecognition.getClient(
                    ChineseTextRecognizerOptions.Builder().build()
                )
                // Text is recognized from the decoded local file with rotation 0. Barcode scanning
                // starts only after this succeeds, so a text failure skips scanning and only
                // clears loading.
                textRecognizer.process(ocrBitmap, 0).addOnSuccessListener { googleText ->
                    Log.d(
                        "devlog_ocr",
                        "localParseOCR: ${googleText.textBlocks.joinToString("\n==========\n") { it.text }}"
                    )
                    // Scanning is limited to QR and Aztec codes. Enabling all potential barcodes
                    // lets the scanner report codes it detects but cannot fully decode.
                    val options = BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                            Barcode.FORMAT_QR_CODE,
                            Barcode.FORMAT_AZTEC
                        )
                        .enableAllPotentialBarcodes()
                        .build()
                    val scanner = BarcodeScanning.getClient(options)

                    scanner.process(InputImage.fromBitmap(ocrBitmap, 0))
                        .addOnSuccessListener { barcodes ->
                            Log.d(
                                "devlog_ocr",
                                "localParseBarcode: ${barcodes.joinToString("\n==========\n") { it.rawValue ?: "" }}"
                            )
                            // On scan success loading is not cleared here. parseText receives the
                            // uploaded address rather than the local path.
                            parseText(url, taskId, googleText, barcodes)
                        }
                        .addOnFailureListener {
                            // A scan failure still forwards the recognized text, with the barcodes
                            // left at their null default.
                            parseText(url, taskId, googleText)
                            setLoading(false)
                        }
                }.addOnFailureListener {
                    setLoading(false)
                }
            },
            {
                // Emit suspends, so it runs in viewModelScope. The fixed code -9999 is paired with
                // the failure's second element.
                viewModelScope.launch { resultFlow.emit(-9999 to it.second) }
                setLoading(false)
            })
    }

    /**
     * @param url 图片Url
     * @param bitmap   OCR 以及 decode 后的图片
     */
    fun recognizeBitmap(bitmap: Bitmap, url: String) {
        setProcessing(true)
        setLoading(true)
        // 文字识别
        val textRecognizer =
            TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
        // This follows the same order as the upload path: text first, then barcode scanning only
        // if text recognition succeeds.
        textRecognizer.process(bitmap, 0).addOnSuccessListener { googleText ->
            Log.d(
                "devlog_ocr",
                "bitmapParseOCR: ${googleText.textBlocks.joinToString("\n==========\n") { it.text }}"
            )
            // Decode the QR Code
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE,
                    Barcode.FORMAT_AZTEC
                )
                .enableAllPotentialBarcodes()
                .build()
            val scanner = BarcodeScanning.getClient(options)

            val image = InputImage.fromBitmap(bitmap, 0)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    Log.d(
                        "devlog_ocr",
                        "localParseBarcode: ${barcodes.joinToString("\n==========\n") { it.rawValue ?: "" }}"
                    )
                    // There is no task for a plain bitmap, so 0 is passed as the task id.
                    parseText(url, 0, googleText, barcodes)
                }
                .addOnFailureListener {
                    parseText(url, 0, googleText)
                    setLoading(false)
                }
        }.addOnFailureListener {
            setLoading(false)
        }
    }


    fun parseText(
        flyUrl: String,
        taskId: Long,
        googleText: Text,
        googleBarcode: List<Barcode>? = null,
        // not used by this method
        extra: String? = null
    ) {
        // The timestamp is taken before launching, so the coroutine receives the moment the
        // request began rather than the moment it starts running.
        val requestStartTimestamp = System.currentTimeMillis()

        // A ServerParseResultCoroutine instance serves as the launch block. It receives the text,
        // the barcodes, the address, the task id, this view model and the start time.
        viewModelScope.launch(
            block = ServerParseResultCoroutine(
                googleText,
                googleBarcode,
                flyUrl,
                taskId,
                this,
                requestStartTimestamp
            )
        )
    }

    // emailmisc: for ServerParseResultCoroutine
    fun ocrRepository(): FapiaoRepository = repository
}

// emailmisc: for ServerParseResultCoroutine（服务端解析结果协程访问仓库与状态）
internal val OCRViewModel.repository: FapiaoRepository
    get() = ocrRepository()

/**
 * The getter and setter wrap isLoading and setLoading, so an assignment here updates the same
 * Compose state that the view model's UI reads.
 */
internal var OCRViewModel.loading: Boolean
    get() = isLoading
    set(value) = setLoading(value)

/**
 * Reads and writes go through getResponse and setResponse, backed by the private Compose state
 * holder.
 */
internal var OCRViewModel.response: OCRParseResponse?
    get() = getResponse()
    set(value) = setResponse(value)
