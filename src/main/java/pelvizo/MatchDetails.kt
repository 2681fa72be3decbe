package pelvizo

/**
 * 匹配详情
 */
data class MatchDetails(
    val amountDiff: Double? = null,
    val merchantMatch: Boolean? = null,
    val timeDiff: Int? = null
)
