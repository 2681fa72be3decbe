/*
 * Finds payment screenshots in the gallery and reads them with Chinese OCR. The text is sent to
 * the server to find a matching invoice, and the matching rules decide whether a result counts.
 * scan serialises whole runs through a mutex and hands the work to ScanCoroutine. The public
 * helpers cover each step: listing images, decoding, OCR, detecting payment text, fingerprinting,
 * saving files, and judging a match. retryNoMatch re-sends the stored OCR text of skipped,
 * unmatched items and moves those that now match to PENDING.
 */
package pelvizo

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import app.network.ApiResult
import com.blankj.utilcode.util.EncryptUtils
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptMatch
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import talvelio.FapiaoRepository
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

/**
 * 付款截图识别：扫描相册中的截图，OCR 识别付款信息，交给服务端匹配发票，
 * 结果保存在 [PaymentScreenshotStore]（待确认 / 已跳过）。
 */
object PaymentScreenshotScanner {

    private const val TAG = "PaymentMatch"

    /** 一次扫描的结果：扫描的截图数、识别为付款截图的数量、待确认的数量 */
    data class ScanResult(
        val scannedCount: Int,
        val paymentCount: Int,
        val pendingCount: Int,
    )

    /** 相册中的一张截图 */
    data class ScreenshotAsset(
        val id: String,
        val modifiedAt: Long,
        val bucket: String?,
        val localPath: String?,
        val uri: Uri,
    )

    /** 匹配规则的判断结果 */
    data class MatchDecision(
        val isMatched: Boolean,
        val reason: String,
    )

    // 同一时间只跑一次扫描
    private val scanLock = Mutex()

    // 截图所在相册的名字
    private val SCREENSHOT_BUCKETS = listOf("screenshot", "截屏", "截图", "屏幕截图")

    // 付款截图上的关键字
    private val PAYMENT_KEYWORDS = listOf(
        "支付成功", "付款成功", "交易成功", "支付金额", "付款金额", "实付", "实付款", "订单金额",
        "账单详情", "交易详情", "支付方式", "付款方式", "收款方", "商户全称", "微信支付", "支付宝", "云闪付"
    )

    /**
     * Group 1 holds only the digits, with exactly two decimals and up to 8 integer digits. For "¥
     * 35.00", group 1 is "35.00", while "35" or "35.5" do not match.
     */
    private val AMOUNT_REGEX = Regex("[-¥￥]?\\s?(\\d{1,8}\\.\\d{2})")
    /**
     * Accepts "-", "/", "." or 年/月 between year, month and day, optionally followed by a time of
     * the form HH:mm or HH:mm:ss.
     */
    private val TIME_REGEX = Regex("(\\d{4})[-年/.](\\d{1,2})[-月/.](\\d{1,2})日?\\s*(\\d{1,2}:\\d{2}(:\\d{2})?)?")

    // 商户名称里比较时忽略的部分
    private val MERCHANT_NOISE = Regex("[\\s·•.,，。()（）\\[\\]【】\"“”'‘’-]|有限责任公司|股份有限公司|有限公司|分公司|公司")

    /**
     * 扫描相册截图。[forceRescan] 为 true 时从头扫描全部截图，否则只扫描上次之后新增的截图。
     */
    suspend fun scan(
        context: Context,
        repository: FapiaoRepository,
        forceRescan: Boolean = false,
        forceRetryNoMatch: Boolean = false,
    ): ScanResult = withContext(Dispatchers.IO) {
        /**
         * A second call waits here until the first run finishes, so runs never overlap.
         */
        scanLock.withLock {
            // coroutineScope does not return until every coroutine launched in it has finished, so
            // the lock covers all of the scan's work.
            coroutineScope {
                ScanCoroutine(context.applicationContext, forceRescan, repository, forceRetryNoMatch).invoke(this)
            }
        }
    }

    /** 读取相册的权限 */
    fun hasPermission(context: Context): Boolean {
        // On API 33 and later, reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** 删除本地文件已不存在的记录，返回删除的数量 */
    fun pruneMissingAssets(context: Context): Int {
        // Checks only whether the file at each record's localPath exists; the file's contents are
        // not looked at.
        val missing = PaymentScreenshotStore.getAll(context).filter { !File(it.localPath).exists() }
        missing.forEach { PaymentScreenshotStore.remove(context, it.id) }
        return missing.size
    }

    /** 修改时间晚于 [since]（毫秒）的截图，按修改时间从早到晚 */
    fun listAssetsSince(context: Context, since: Long): List<ScreenshotAsset> {
        val result = mutableListOf<ScreenshotAsset>()
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
        )
        val selection = "${MediaStore.Images.Media.DATE_MODIFIED} > ?"
        // DATE_MODIFIED is in seconds and since is in milliseconds. For example, since = 5999
        // becomes "5", so an image modified at 5 s is excluded and one at 6 s is included.
        val args = arrayOf((since / 1000).toString())
        runCatching {
            context.contentResolver.query(
                collection, projection, selection, args, "${MediaStore.Images.Media.DATE_MODIFIED} ASC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val modifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val bucket = cursor.getString(bucketColumn)
                    val path = cursor.getString(dataColumn)
                    // An image counts as a screenshot if its bucket name or its file path contains
                    // any of the keywords, ignoring case.
                    val isScreenshot = SCREENSHOT_BUCKETS.any { key ->
                        bucket?.contains(key, ignoreCase = true) == true || path?.contains(key, ignoreCase = true) == true
                    }
                    if (!isScreenshot) continue
                    val id = cursor.getLong(idColumn)
                    result.add(
                        ScreenshotAsset(
                            id = id.toString(),
                            modifiedAt = cursor.getLong(modifiedColumn) * 1000,
                            bucket = bucket,
                            localPath = path,
                            uri = ContentUris.withAppendedId(collection, id),
                        )
                    )
                }
            }
        }.onFailure { Log.e(TAG, "list assets failed msg=${it.message}", it) }
        return result
    }

    /** 识别文字的指纹，用来跳过内容相同的截图 */
    fun contentHash(text: String): String {
        // Whitespace is removed before hashing, so the same text with different line breaks gives
        // the same MD5.
        val normalized = text.replace(Regex("\\s"), "")
        return EncryptUtils.encryptMD5ToString(normalized)
    }

    /** 金额 + 时间组成的关键指纹；识别不出时为空 */
    fun keyFingerprint(text: String): String {
        // Returns an empty string if no amount is found, or if there is an amount but no date.
        // Otherwise the form is "amount|date-time" with whitespace removed.
        val amount = AMOUNT_REGEX.find(text)?.groupValues?.get(1) ?: return ""
        val time = TIME_REGEX.find(text)?.value?.replace(Regex("\\s"), "") ?: return ""
        return "$amount|$time"
    }

    /** 读取截图，长边缩到 2048 以内 */
    fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        return runCatching {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // The first pass reads only the dimensions; no pixels are decoded.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // Halves until the long side fits. Example: 4000x3000 goes 4000 → 2000, so sample = 2.
            // If the bounds could not be read (-1), sample stays 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) {
                sample *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        }.getOrNull()
    }

    /** OCR 识别截图上的文字 */
    suspend fun recognizeText(bitmap: Bitmap): String {
        // A new recognizer is created for each call, and the finally block closes it even on
        // failure or cancellation.
        val recognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
        return try {
            suspendCancellableCoroutine<Text?> { cont ->
                recognizer.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener(ResumeWithResult(cont))
                    .addOnFailureListener(FailureCallback(cont))
            }?.text.orEmpty()
        } finally {
            recognizer.close()
        }
    }

    /** 是否是付款截图：有付款关键字并且有金额 */
    fun isPaymentText(text: String): Boolean {
        // Both conditions must hold: a payment keyword alone, or an amount alone, is not enough.
        return PAYMENT_KEYWORDS.any { text.contains(it) } && AMOUNT_REGEX.containsMatchIn(text)
    }

    /** 去掉空白、标点和公司后缀后的商户名称 */
    fun normalizeMerchant(name: String?): String {
        // Example: "ABC 科技（北京）有限公司" becomes "abc科技北京". null becomes "".
        return name?.replace(MERCHANT_NOISE, "")?.lowercase().orEmpty()
    }

    /**
     * 匹配规则：金额一致、日期相差不超过 3 天；宽松匹配时金额差 1 元、日期差 7 天以内。
     * 调试模式下只要服务端给出了发票即视为匹配。
     */
    fun evaluateMatch(
        match: MatchPaymentReceiptMatch?,
        debugMode: Boolean,
        relaxMatch: Boolean,
        ignoreDateDiff: Boolean,
        passEmptyDateDiff: Boolean,
    ): MatchDecision {
        if (match?.fapiao == null) {
            return MatchDecision(false, "no_fapiao")
        }
        if (debugMode) {
            return MatchDecision(true, "debug")
        }
        // Worked case: an amount_diff of 0.5 fails strict matching (0.5 > 0.01) but passes relaxed
        // matching (≤ 1.0).
        val amountLimit = if (relaxMatch) 1.0 else 0.01
        val amountDiff = match.amount_diff ?: return MatchDecision(false, "no_amount")
        if (abs(amountDiff) > amountLimit) {
            return MatchDecision(false, "amount_diff")
        }
        if (!ignoreDateDiff) {
            // Worked case: a date_diff of 5 fails strict matching (> 3) and passes relaxed
            // matching (≤ 7). The sign is ignored through abs.
            val dateLimit = if (relaxMatch) 7 else 3
            val dateDiff = match.date_diff
            if (dateDiff == null) {
                // A missing date_diff passes only when passEmptyDateDiff is set. With
                // ignoreDateDiff set, the date is not checked at all.
                if (!passEmptyDateDiff) return MatchDecision(false, "no_date")
            } else if (abs(dateDiff) > dateLimit) {
                return MatchDecision(false, "date_diff")
            }
        }
        return MatchDecision(true, "matched")
    }

    /** 保存截图到应用目录 */
    fun saveLocalFile(context: Context, id: String, bitmap: Bitmap): File {
        val file = File(PaymentScreenshotStore.getScreenshotDir(context), "$id.jpg")
        // JPEG at quality 90, named after the asset id, so saving the same id again overwrites the
        // file.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** 保存宽 240 像素的缩略图 */
    fun saveThumbnail(context: Context, id: String, bitmap: Bitmap): File {
        val file = File(PaymentScreenshotStore.getThumbDir(context), "$id.jpg")
        val width = minOf(240, bitmap.width)
        // Keeps the aspect ratio. Example: 1080x2400 becomes 240x533. Images narrower than 240
        // keep their own width.
        val height = (bitmap.height * width.toFloat() / bitmap.width).toInt().coerceAtLeast(1)
        val thumb = Bitmap.createScaledBitmap(bitmap, width, height, true)
        FileOutputStream(file).use { thumb.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file
    }

    /** 之前没有匹配到发票的付款截图再匹配一次（期间可能导入了新的发票） */
    suspend fun retryNoMatch(context: Context, repository: FapiaoRepository) {
        // Requests go one at a time, in the order the store returns the items.
        PaymentScreenshotStore.getSkippedUnmatched(context).forEach { item ->
            val text = item.ocrText
            // Items without stored OCR text have nothing to send and are skipped.
            if (text.isNullOrEmpty()) return@forEach
            val result = repository.matchPaymentReceipt(MatchPaymentReceiptRequestBody(text))
            // Any result other than ApiResult.Success leaves match null, and evaluateMatch then
            // rejects it as "no_fapiao".
            val match = (result as? ApiResult.Success)?.data?.match
            // Uses the strict rules: no debug, no relaxation, and the date difference must be
            // present.
            val decision = evaluateMatch(match, false, false, false, false)
            if (decision.isMatched) {
                val merchantMatch = normalizeMerchant(item.extractedData?.merchantName).let { parsed ->
                    val matched = normalizeMerchant(match?.fapiao?.seller_name)
                    // The merchant counts as matched only if both names are non-empty after
                    // normalisation and one contains the other.
                    parsed.isNotEmpty() && matched.isNotEmpty() && (matched.contains(parsed) || parsed.contains(matched))
                }
                PaymentScreenshotStore.updateStatus(
                    context,
                    item.id,
                    ScreenshotStatus.PENDING,
                    matchResult = MatchResult(
                        item.id,
                        match?.fapiao?.id ?: 0L,
                        match?.score,
                        MatchDetails(match?.amount_diff, merchantMatch, match?.date_diff),
                        match?.fapiao
                    ),
                    matchedInvoiceId = match?.fapiao?.id
                )
                Log.d(TAG, "retryNoMatch matched id=${item.id} fapiao=${match?.fapiao?.id}")
            }
        }
    }
}
