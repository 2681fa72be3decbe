package pelvizo

import com.nortator.fapiaohezi.network.response.FapiaoBean

/**
 * 发票匹配结果（单张发票）
 */
data class MatchResult(
    val screenshotId: String,
    val invoiceId: Long,
    val matchScore: Double?,
    val matchDetails: MatchDetails?,
    val fapiao: FapiaoBean?
)
