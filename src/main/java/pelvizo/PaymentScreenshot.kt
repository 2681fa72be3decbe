/*
 * Immutable record of one screenshot: its source asset and modification time, local file paths,
 * OCR text and hash, extracted data, and status with match or skip details. Fields that can be
 * null are typed as nullable.
 */
package pelvizo

data class PaymentScreenshot(
    val id: String,
    val assetId: String,
    val assetModifiedAt: Long,
    val localPath: String,
    val thumbnailPath: String,
    val extractedData: ExtractedData?,
    val status: ScreenshotStatus,
    val matchedInvoiceId: Long?,
    val matchResult: MatchResult?,
    val createdAt: Long,
    val updatedAt: Long,
    val ocrText: String?,
    val ocrTextHash: String?,
    val skipReason: SkipReason?
)
