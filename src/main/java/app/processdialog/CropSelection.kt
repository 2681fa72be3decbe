package app.processdialog

import com.nortator.fapiaohezi.reimbursement.WorkRuleBean

/**
 * 选中的公司及其工作规则
 */
data class CropSelection(val companyId: Long, val workRuleBean: WorkRuleBean? = null)
