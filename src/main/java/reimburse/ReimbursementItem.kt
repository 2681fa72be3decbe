package reimburse

import app.fapiao.search.ReimbursementStatus

/**
 * 首页报销页签中的一项：所属的报销状态（[ReimbursementStatus.index]）与标题。
 * 页签切换时的进度动画按它的状态取值（见 StatusProgressPairLambda）。
 */
class ReimbursementItem(
    val status: Int,
    val title: String = ReimbursementStatus.entries.firstOrNull { it.index == status }?.title.orEmpty(),
)
