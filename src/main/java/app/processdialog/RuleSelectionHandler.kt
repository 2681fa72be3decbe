/*
 * Records the selected rule id on the company's current staff, if any, then has the dialog's view
 * model refresh its rule list.
 */
package app.processdialog

import app.login.AccountQueries

/**
 * 切换规则的回调。
 */
class RuleSelectionHandler(private val dialog: ProcessOrientedReimbursementDialog) : Function1<CropSelection, Unit> {
    override fun invoke(it: CropSelection) {
        // 规则选中的时候，修改缓存的用户规则设置
        AccountQueries.getCurrentStaff(it.companyId)?.last_rule_id = it.workRuleBean?.id
        // 修改审批规则列表
        dialog.viewModel.updateRuleList(it.companyId, it.workRuleBean)
    }
}
