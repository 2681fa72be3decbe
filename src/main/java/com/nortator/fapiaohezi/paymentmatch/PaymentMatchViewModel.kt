/*
 * Holds the state of a payment-screenshot matching screen and runs its actions. These are
 * scanning, loading pending and skipped screenshots from PaymentScreenshotStore, and attaching
 * screenshots to invoices as receipts. Attaching uploads local files with
 * OssUploader.uploadImages, then calls repository.uploadReceipts inside viewModelScope, then
 * updates the store. Callers get a (code, message) pair: 1 means success, -9998 a local
 * precondition failure, -9999 an upload or network failure, and other codes come from the server.
 * Batch matching runs confirmMatch one item at a time through matchNext and reports progress in
 * processedCount and totalCount.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.FapiaoViewModel
import app.network.ApiResult
import app.util2.AppSettings
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBean
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBody
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import talvelio.FapiaoOperation
import talvelio.FapiaoRepository
import talvelio.OssUploader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import valbevik.KoinHelper
import valbevik.orZero
import pelvizo.PaymentScreenshot
import pelvizo.PaymentScreenshotScanner
import pelvizo.PaymentScreenshotStore
import pelvizo.ScreenshotStatus
import pelvizo.SkipReason
import java.io.File
import kotlin.jvm.internal.Ref

class PaymentMatchViewModel(
    val repository: FapiaoRepository
) : JobCacheViewModel() {

    /**
     * Used only to post an ADD_RECEIPT update with the returned invoice after a batch attach
     * succeeds.
     */
    private val sharedStore: FapiaoViewModel = KoinHelper.sharedViewModel()
    /**
     * Set by startScan and cancelled and cleared by stopScan.
     */
    var scanJob: Job? = null

    /**
     * startScan checks this flag so a second scan cannot start while one is marked as running.
     */
    var scanning by mutableStateOf(false)
    var refreshMode by mutableStateOf(RefreshMode.DEFAULT)
    /**
     * Matches the size of pendingItems as of the last loadPendingItems call.
     */
    var pendingCount by mutableStateOf(0)
    /**
     * Progress of matchAllPending; matchNext resets both counters to 0 when the run ends.
     */
    var processedCount by mutableStateOf(0)
    var totalCount by mutableStateOf(0)

    val pendingItems = mutableStateListOf<PaymentScreenshot>()
    val confirmedItems = mutableStateListOf<PaymentScreenshot>()
    val scannedItems = mutableStateListOf<PaymentScreenshot>()

    fun stopScan() {
        scanJob?.cancel()
        scanJob = null
        scanning = false
        Log.d("PaymentMatch","scan paused")
    }

    /**
     * Clears the list before adding, so repeated loads replace the contents instead of adding
     * duplicates.
     */
    fun loadPendingItems(context: Context) {
        val items = PaymentScreenshotStore.getPending(context)
        Log.d("PaymentMatch","loadPending size=${items.size}")
        pendingItems.clear()
        pendingItems.addAll(items)
        pendingCount = items.size
    }

    fun loadScannedItems(context: Context) {
        val skipped = PaymentScreenshotStore.getSkippedUnmatched(context)
        scannedItems.clear()
        scannedItems.addAll(skipped)
    }

    /**
     * Records the user skip in the store, then reloads both lists so each reflects the new status.
     */
    fun skipItem(context: Context, item: PaymentScreenshot) {
        PaymentScreenshotStore.updateStatus(context, item.id, ScreenshotStatus.SKIPPED, SkipReason.USER)
        AppSettings.debugPaymentMatchLastSkip = item.id
        loadPendingItems(context)
        loadScannedItems(context)
    }

    // 关联
    fun confirmMatch(
        context: Context,
        item: PaymentScreenshot,
        onResult: (Pair<Int, String>) -> Unit
    ) {
        // orZero turns a missing invoice id into 0, so the check below rejects it.
        val fapiaoId = item.matchedInvoiceId.orZero()

        if (fapiaoId <= 0) {
            onResult(-9998 to "未匹配到发票")
            return
        }


        // The return inside run exits confirmMatch, so onResult is called exactly once on this
        // path.
        val file = File(item.localPath).takeIf { it.exists() } ?: run {
            onResult(-9998 to "本地截图不存在")
            return
        }

        val localInfo = LocalFileInfo(file.name, file.path, file.length())

        OssUploader.uploadImages(
            localFiles = listOf(localInfo),
            uploadPath = "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = { ossFileInfoList ->
                viewModelScope.launch {
                    // Each uploaded file becomes one ReceiptRequestBean with its remote URL and
                    // size.
                    val receiptBeans = ossFileInfoList.map { ReceiptRequestBean(it.ossUrl, it.fileSize) }
                    val requestBody = ReceiptRequestBody(receiptBeans)
                    when (val result = repository.uploadReceipts(fapiaoId, requestBody)) {
                        is ApiResult.Success -> {
                            // The MATCHED status is written only after the server accepts the
                            // receipts; matchResult and the invoice id are kept. Only the pending
                            // list is reloaded here.
                            PaymentScreenshotStore.updateStatus(context, item.id, ScreenshotStatus.MATCHED, matchResult = item.matchResult, matchedInvoiceId = fapiaoId)
                            loadPendingItems(context)
                            onResult(1 to "关联成功")
                        }
                        is ApiResult.Error -> onResult(result.code to result.msg)
                        is ApiResult.Failure -> onResult(-9999 to result.msg)
                    }
                }
            },
            onError = { error -> onResult(-9999 to error.second) }
        )
    }

    /**
     * Attaches several screenshots to one known invoice. Screenshots whose files are missing are
     * dropped from the upload without an error.
     */
    fun attachScreenshots(
        context: Context,
        fapiaoId: Long,
        items: List<PaymentScreenshot>,
        onResult: (Pair<Int, String>) -> Unit
    ) {
        if (fapiaoId <= 0) {
            onResult(-9998 to "发票ID为空")
            return
        }

        val localFiles = items.mapNotNull { item ->
            val file = File(item.localPath)
            if (File(item.localPath).exists()) {
                LocalFileInfo(file.name, file.path, file.length())
            } else {
                null
            }
        }
        // Fails only if every file is missing; with 3 items and 1 missing file, 2 files are
        // uploaded.
        if (localFiles.isEmpty()) {
            onResult(-9998 to "本地截图不存在")
            return
        }

        OssUploader.uploadImages(
            localFiles = localFiles,
            uploadPath = "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = { ossFileInfoList ->
                viewModelScope.launch {
                    val receiptBeans = ossFileInfoList.map { ReceiptRequestBean(it.ossUrl, it.fileSize) }
                    val requestBody = ReceiptRequestBody(receiptBeans)
                    when (val result = repository.uploadReceipts(fapiaoId, requestBody)) {
                        is ApiResult.Success -> {
                            // Removes every passed item from the store, including any whose file
                            // was missing and was not uploaded.
                            items.forEach { item ->
                                PaymentScreenshotStore.remove(context, item.id)
                            }
                            // The fapiao in the update is null if the success result has no data.
                            sharedStore.fapiaoUpdate.post(
                                UpdateFapiaoBean(
                                    FapiaoOperation.ADD_RECEIPT.operationType,
                                    1,
                                    fapiao = result.data?.fapiao
                                )
                            )
                            onResult(1 to context.getString(R.string.crop_speed_success_upload_batch))
                        }
                        is ApiResult.Error -> onResult(result.code to result.msg)
                        is ApiResult.Failure -> onResult(-9999 to result.msg)
                    }
                }
            },
            onError = { error -> onResult(-9999 to error.second) }
        )
    }

    // 一键匹配
    fun matchAllPending(context: Context, onDone: (Int) -> Unit) {
        // A snapshot is taken because the reloads in confirmMatch replace pendingItems during the
        // run.
        val items = pendingItems.toList()
        if (items.isEmpty()) {
            onDone(0)
            return
        }
        processedCount = 0
        totalCount = items.size
        // The IntRef carries the success count across the chain of nested callbacks.
        matchNext(items, onDone, Ref.IntRef(), this, context, 0)
    }





    // 开始扫描
    fun startScan(
        context: Context,
        skip: Boolean = false,
        trigger: RefreshMode = RefreshMode.DEFAULT,
        onComplete: ((PaymentScreenshotScanner.ScanResult) -> Unit)? = null
    ) {
        // Returns at once if a scan is already running; the new trigger is not recorded in that
        // case.
        if (scanning) return
        scanning = true
        refreshMode = trigger
        Log.d("PaymentMatch","scan start")
        // The job is kept so stopScan can cancel it.
        scanJob = viewModelScope.launch(block = ScanCoroutine(context, this, skip, onComplete))
    }

    /**
     * Which kind of request started the latest scan.
     */
    enum class RefreshMode {
        DEFAULT,
        PULL_TO_REFRESH
    }

    companion object {
        /**
         * Processes items one by one. The next item starts only from inside the callback of the
         * previous confirmMatch, so uploads never overlap. Failed items still move the run
         * forward. For example, with 3 items where the second fails, onDone gets 2.
         */
        fun matchNext(
            items: List<PaymentScreenshot>,
            onDone: (Int) -> Unit,
            successCount: Ref.IntRef,
            viewModel: PaymentMatchViewModel,
            context: Context,
            index: Int
        ) {
            if (index >= items.size) {
                onDone(successCount.element)
                // reset progress
                viewModel.processedCount = 0
                viewModel.totalCount = 0
                // Both lists are reloaded once at the end; per-item successes reload only the
                // pending list.
                viewModel.loadPendingItems(context)
                viewModel.loadScannedItems(context)
                return
            }
            val item = items[index]
            viewModel.confirmMatch(context, item) { result: Pair<Int, String> ->
                if (result.first == 1) {
                    successCount.element++
                }
                // Counts finished items whatever the outcome; after the first result this is 1 of
                // totalCount.
                viewModel.processedCount = index + 1
                matchNext(items, onDone, successCount, viewModel, context, index + 1)
            }
        }
    }

    /** 待匹配的支付截图 */
    fun getPendingItems(): List<PaymentScreenshot> = pendingItems

    /** 重新扫描相册里的支付截图；skip 同 [startScan] */
    fun scan(context: Context, skip: Boolean) = startScan(context, skip)
}
