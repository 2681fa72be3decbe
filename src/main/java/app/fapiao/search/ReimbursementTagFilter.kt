package app.fapiao.search

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import reimbursement.ui.ReimbursementStatus

/** 报销集的筛选条件：报销状态（null 为全部）、报销单标签、创建日期（yyyy-MM-dd） */
data class ReimbursementTagFilter(
    val status: ReimbursementStatus? = null,
    val tags: List<ReimbursementTagBean> = emptyList(),
    val startDate: String? = null,
    val endDate: String? = null,
)
