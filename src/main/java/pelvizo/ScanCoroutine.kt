/*
 * Scans recent media screenshots for payment receipts, reads their text, asks the repository to
 * match each one against a fapiao, and stores every processed payment screenshot as pending or
 * skipped. Control runs through invoke in order: settings and permission gates, pruning, asset
 * listing, duplicate seeding, a per-asset loop, then updating the scan watermark, trimming, and
 * possibly retrying no-match items. The loop shares two mutable sets of content hashes and key
 * fingerprints, seeded from stored screenshots and grown after each save. The result counts
 * scanned assets and payment screenshots, plus the store's pending count.
 */
package pelvizo

import android.content.Context
import android.util.Log
import app.network.ApiResult
import app.util2.AppSettings
import app.util2.BuildInfo
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptRequestBody
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptResponse
import talvelio.FapiaoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import pelvizo.PaymentScreenshotScanner.ScanResult
import pelvizo.PaymentScreenshotStore
import pelvizo.PaymentScreenshot
import pelvizo.ExtractedData
import pelvizo.MatchResult
import pelvizo.MatchDetails
import com.blankj.utilcode.util.EncryptUtils

/**
 * Implemented as a suspend function type so a caller can invoke it with a CoroutineScope. The full
 * flag ignores the saved last-scan time and the already-stored check. The forceRetryNoMatch flag
 * makes the no-match retry run even without new assets.
 */
class ScanCoroutine(
    private val context: Context,
    private val full: Boolean,
    private val repository: FapiaoRepository,
    private val forceRetryNoMatch: Boolean
) : suspend (CoroutineScope) -> ScanResult {

    /**
     * Any early exit still reports the store's current pending count, so callers always get a
     * usable pending total.
     */
    override suspend fun invoke(scope: CoroutineScope): ScanResult {
        Log.d("PaymentMatch", "scan check autoMatch=${AppSettings.autoMatchPayment}")
        if (!AppSettings.autoMatchPayment) {
            return ScanResult(0, 0, PaymentScreenshotStore.countPending(context))
        }
        val hasPermission = PaymentScreenshotScanner.hasPermission(context)
        Log.d("PaymentMatch", "scan check permission=$hasPermission")
        if (!hasPermission) {
            return ScanResult(0, 0, PaymentScreenshotStore.countPending(context))
        }

        // Pruning runs before listing so that records whose assets vanished are removed from the
        // store before stored text seeds the duplicate sets.
        val prunedCount = PaymentScreenshotScanner.pruneMissingAssets(context)
        if (prunedCount > 0) {
            Log.d("PaymentMatch", "scan prune missing assets removed=$prunedCount")
        }
        // A full scan passes 0L, so every asset the scanner returns is considered; otherwise only
        // assets newer than the saved watermark are listed.
        val lastScan = if (full) 0L else AppSettings.paymentScreenshotLastScan
        Log.d("PaymentMatch", "scan lastScan=$lastScan")
        val assets = PaymentScreenshotScanner.listAssetsSince(context, lastScan)

        // Each debug option needs both a debug build and its setting, so release builds always see
        // false here.
        val isDebug = BuildInfo.isDebug()
        val isLatestTen = isDebug && AppSettings.debugPaymentMatchLatestTen
        val isDebugMode = isDebug && AppSettings.debugPaymentMatch
        val isRelaxMatch = isDebug && AppSettings.debugPaymentMatchRelax
        val isDebugIgnoreDate = isDebug && AppSettings.debugPaymentMatchIgnoreDate
        val isDebugPassEmptyDate = isDebug && AppSettings.debugPaymentMatchPassEmptyDate
        Log.d(
            "PaymentMatch",
            "scan flags debugAllowed=$isDebug debugMode=$isDebugMode relaxMatch=$isRelaxMatch " +
                "ignoreDateDiff=$isDebugIgnoreDate passEmptyDateDiff=$isDebugPassEmptyDate latestTen=$isLatestTen"
        )
        // With 25 assets and latest-ten on, only the last 10 in list order (indices 15 to 24) are
        // processed.
        val selectedAssets = if (isLatestTen && assets.size > 10) {
            assets.takeLast(10)
        } else {
            assets
        }
        Log.d("PaymentMatch", "scan assets size=${selectedAssets.size}")

        // OCR text of screenshots already stored, used to skip repeated content
        val storedScreenshots = PaymentScreenshotStore.getAll(context)
        // Hashes are built from the stored OCR text so that new screenshots with identical text
        // are skipped across runs; records without text add nothing.
        val duplicateHashes = storedScreenshots
            .mapNotNull { it.ocrText }
            .map { PaymentScreenshotScanner.contentHash(it) }
            .toMutableSet()
        // Blank fingerprints are excluded so that screenshots whose key fields could not be
        // extracted never count as duplicates of each other.
        val duplicateKeys = storedScreenshots
            .mapNotNull { it.ocrText }
            .map { PaymentScreenshotScanner.keyFingerprint(it) }
            .filter { !it.isBlank() }
            .toMutableSet()

        var scanned = 0
        var paymentCount = 0
        var duplicateSkipped = 0
        var decodeFailCount = 0
        var ocrFailCount = 0
        var keywordMissCount = 0
        var apiFailedCount = 0
        var ruleNoMatchCount = 0
        var persistedPendingCount = 0
        var persistedSkippedCount = 0
        var duplicateContentSkipped = 0
        var duplicateKeySkipped = 0

        // ensureActive throws if the scope was cancelled, stopping the loop between assets and
        // again before the bitmap decode.
        selectedAssets.forEachIndexed { index, asset ->
            scope.coroutineContext.ensureActive()
            scanned += 1
            // Only the first and last five indices are logged; with 12 assets, indices 0 to 4 and
            // 7 to 11 appear.
            if (index < 5 || index >= selectedAssets.size - 5) {
                Log.d("PaymentMatch", "scan asset sample index=$index id=${asset.id} modified=${asset.modifiedAt} bucket=${asset.bucket} path=${asset.localPath}")
            }

            // An asset already stored with the same id and modified time is skipped in incremental
            // scans; a full scan processes it again and upserts over it.
            if (!full && PaymentScreenshotStore.findScreenshot(context, asset.id, asset.modifiedAt) != null) {
                duplicateSkipped += 1
                return@forEachIndexed
            }

            scope.coroutineContext.ensureActive()
            val bitmap = PaymentScreenshotScanner.decodeBitmap(context, asset.uri)
            if (bitmap == null) {
                decodeFailCount += 1
                Log.w("PaymentMatch", "scan decode bitmap fail id=${asset.id} uri=${asset.uri}")
                return@forEachIndexed
            }

            // Any exception from text recognition is counted and the asset is dropped without
            // being stored.
            val ocrText = runCatching {
                PaymentScreenshotScanner.recognizeText(bitmap)
            }.getOrElse {
                ocrFailCount += 1
                Log.e("PaymentMatch", "scan ocr fail id=${asset.id} msg=${it.message}", it)
                return@forEachIndexed
            }
            if (index < 5 || index >= selectedAssets.size - 5) {
                Log.d("PaymentMatch", "scan ocr sample index=$index id=${asset.id} text=${ocrText.take(200).replace("\n", "\\n")}")
            }
            // Non-payment screenshots are counted and dropped, so they are never stored and never
            // reach the API.
            val isPayment = PaymentScreenshotScanner.isPaymentText(ocrText)
            if (!isPayment) {
                keywordMissCount += 1
                return@forEachIndexed
            }
            paymentCount += 1
            // The same truncated text, capped at 5000 characters, feeds the hash, fingerprint, API
            // request and stored record, so hashes of stored text match hashes computed here.
            val ocrTextForMatch = ocrText.take(5000)
            val contentHash = PaymentScreenshotScanner.contentHash(ocrTextForMatch)
            if (duplicateHashes.contains(contentHash)) {
                duplicateSkipped += 1
                duplicateContentSkipped += 1
                Log.d(
                    "PaymentMatch",
                    "scan duplicate content skip id=${asset.id} hash=$contentHash"
                )
                return@forEachIndexed
            }
            val keyFingerprint = PaymentScreenshotScanner.keyFingerprint(ocrTextForMatch)
            // The fingerprint check catches screenshots whose full text differs slightly but whose
            // key fields agree.
            if (!keyFingerprint.isBlank() && duplicateKeys.contains(keyFingerprint)) {
                duplicateSkipped += 1
                duplicateKeySkipped += 1
                Log.d(
                    "PaymentMatch",
                    "scan duplicate key skip id=${asset.id} key=$keyFingerprint"
                )
                return@forEachIndexed
            }
            val matchResult = repository.matchPaymentReceipt(MatchPaymentReceiptRequestBody(ocrTextForMatch))
            // API failure and error both yield a null response; the asset is still saved below,
            // with no parsed data and no match, so it normally lands as skipped with NO_MATCH.
            val response: MatchPaymentReceiptResponse? = when (matchResult) {
                is ApiResult.Success -> matchResult.data
                is ApiResult.Failure -> {
                    apiFailedCount += 1
                    Log.w(
                        "PaymentMatch",
                        "scan match api failed id=${asset.id} msg=${matchResult.msg}"
                    )
                    null
                }
                is ApiResult.Error -> {
                    apiFailedCount += 1
                    Log.e(
                        "PaymentMatch",
                        "scan match api error id=${asset.id} code=${matchResult.code} msg=${matchResult.msg}",
                        null
                    )
                    null
                }
            }
            val parsedInfo = response?.parsed?.let {
                ExtractedData(it.amount, it.date, it.seller_name)
            }
            val match = response?.match
            val parsedSeller = PaymentScreenshotScanner.normalizeMerchant(response?.parsed?.seller_name)
            val matchedSeller = PaymentScreenshotScanner.normalizeMerchant(match?.fapiao?.seller_name)
            // Normalized names match when either contains the other, for example "abc" against
            // "abcshop"; an empty name on either side gives false.
            val merchantMatch = parsedSeller.isNotEmpty() && matchedSeller.isNotEmpty() &&
                (matchedSeller.contains(parsedSeller) || parsedSeller.contains(matchedSeller))
            val merchantOk = merchantMatch || parsedSeller.isBlank() || matchedSeller.isBlank()
            // The rule decision alone sets isMatched; merchantMatch only goes into the log and
            // into MatchDetails.
            val decision = PaymentScreenshotScanner.evaluateMatch(
                match,
                isDebugMode,
                isRelaxMatch,
                isDebugIgnoreDate,
                isDebugPassEmptyDate
            )
            val isMatched = decision.isMatched
            if (!decision.isMatched) {
                ruleNoMatchCount += 1
                Log.d(
                    "PaymentMatch",
                    "scan no-match id=${asset.id} reason=${decision.reason} debugMode=$isDebugMode " +
                        "relaxMatch=$isRelaxMatch amountDiff=${match?.amount_diff} dateDiff=${match?.date_diff}"
                )
            }
            Log.d(
                "PaymentMatch",
                "scan match id=${asset.id} isPayment=$isPayment parsedAmount=${response?.parsed?.amount} " +
                    "parsedDate=${response?.parsed?.date} parsedSeller=${response?.parsed?.seller_name} " +
                    "matchScore=${match?.score} amountDiff=${match?.amount_diff} dateDiff=${match?.date_diff} " +
                    "merchantMatch=$merchantMatch merchantOk=$merchantOk isMatched=${decision.isMatched} " +
                    "reason=${decision.reason}"
            )
            if (isDebugMode) {
                Log.d(
                    "PaymentMatch",
                    "scan match full id=${asset.id} parsed=${response?.parsed} match=${response?.match}"
                )
            }
            // The record id joins asset id and modified time, for example 42 and 1700 give
            // "42_1700", so an edited asset gets a new record.
            val recordId = asset.id + "_" + asset.modifiedAt
            // Both files are written for every payment screenshot that reaches here, matched or
            // not.
            val localFile = PaymentScreenshotScanner.saveLocalFile(context, recordId, bitmap)
            val thumbFile = PaymentScreenshotScanner.saveThumbnail(context, recordId, bitmap)
            // A matched record with no fapiao id gets 0L as its fapiao id in the match info.
            val matchInfo = if (isMatched) {
                MatchResult(
                    recordId,
                    match?.fapiao?.id ?: 0L,
                    match?.score,
                    MatchDetails(match?.amount_diff, merchantMatch, match?.date_diff),
                    match?.fapiao
                )
            } else {
                null
            }
            // In debug mode payment screenshots are kept as pending even without a match
            val isForcePending = AppSettings.debugPaymentMatch && isPayment
            // Matched or forced items become PENDING with no skip reason; everything else becomes
            // SKIPPED with NO_MATCH, which the retry below looks for.
            val status = if (!isMatched && !isForcePending) ScreenshotStatus.SKIPPED else ScreenshotStatus.PENDING
            val skipReason = if (!isMatched && !isForcePending) SkipReason.NO_MATCH else null
            if (status == ScreenshotStatus.PENDING) {
                persistedPendingCount += 1
            } else {
                persistedSkippedCount += 1
            }
            if (isForcePending && !isMatched) {
                Log.d("PaymentMatch", "scan debug force pending id=${asset.id}")
            }
            val record = PaymentScreenshot(
                recordId,
                asset.id,
                asset.modifiedAt,
                localFile.absolutePath,
                thumbFile.absolutePath,
                parsedInfo,
                status,
                match?.fapiao?.id,
                matchInfo,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                ocrTextForMatch,
                EncryptUtils.encryptMD5ToString(ocrTextForMatch),
                skipReason
            )
            // Adding to the sets only after the upsert lets a later asset in this same run be
            // skipped as a duplicate of this one.
            PaymentScreenshotStore.upsert(context, record)
            duplicateHashes.add(contentHash)
            if (!keyFingerprint.isBlank()) {
                duplicateKeys.add(keyFingerprint)
            }
        }
        // The watermark moves to the newest modified time among processed assets, even ones that
        // failed or were skipped; it stays put when nothing was listed.
        if (selectedAssets.isNotEmpty()) {
            val latestModified = selectedAssets.maxOf { it.modifiedAt }
            AppSettings.setPaymentScreenshotLastScan(latestModified)
            Log.d("PaymentMatch", "scan update lastScan=$latestModified")
        }
        // Trimming to 100 happens before the no-match check, so only records that survived
        // trimming can trigger a retry.
        PaymentScreenshotStore.trimToLimit(context, 100)
        // Only skipped NO_MATCH records that still have text can be resent, since the retry needs
        // text to match against.
        val hasNoMatchPending = PaymentScreenshotStore.getAll(context).any {
            it.status == ScreenshotStatus.SKIPPED &&
                it.skipReason == SkipReason.NO_MATCH &&
                !it.ocrText.isNullOrEmpty()
        }
        val now = System.currentTimeMillis()
        val noMatchInterval = now - AppSettings.alertDialogTimestamp
        // The limit is 5 * 60 * 1000 = 300000 ms; with no-match items and an interval of 400000
        // ms, a retry is due.
        val shouldRetryNoMatch = hasNoMatchPending && noMatchInterval >= 5 * 60 * 1000L
        // Any one of force, newly listed assets, or a due interval triggers the retry, and the
        // retry time is then saved.
        if (forceRetryNoMatch || selectedAssets.isNotEmpty() || shouldRetryNoMatch) {
            PaymentScreenshotScanner.retryNoMatch(context, repository)
            AppSettings.setPaymentMatchLastRetryNoMatch(now)
            Log.d(
                "PaymentMatch",
                "retryNoMatch trigger force=$forceRetryNoMatch assetsNew=${selectedAssets.isNotEmpty()} hasNoMatchItems=$hasNoMatchPending intervalMs=$noMatchInterval"
            )
        } else {
            Log.d(
                "PaymentMatch",
                "retryNoMatch skip force=$forceRetryNoMatch assetsNew=${selectedAssets.isNotEmpty()} hasNoMatchItems=$hasNoMatchPending intervalMs=$noMatchInterval intervalLimitMs=${5 * 60 * 1000L}"
            )
        }
        Log.d(
            "PaymentMatch",
            "scan done scanned=$scanned payment=$paymentCount pending=${PaymentScreenshotStore.countPending(context)} " +
                "duplicateSkipped=$duplicateSkipped decodeFail=$decodeFailCount ocrFail=$ocrFailCount " +
                "keywordMiss=$keywordMissCount apiFailed=$apiFailedCount ruleNoMatch=$ruleNoMatchCount " +
                "persistedPending=$persistedPendingCount persistedSkipped=$persistedSkippedCount " +
                "contentDuplicateSkipped=$duplicateContentSkipped keyDuplicateSkipped=$duplicateKeySkipped"
        )
        // The pending count is read after trimming and retrying, so it reflects the final store
        // rather than this run's persisted counts.
        return ScanResult(scanned, paymentCount, PaymentScreenshotStore.countPending(context))
    }
}
