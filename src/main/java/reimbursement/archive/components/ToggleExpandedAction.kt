package reimbursement.archive.components

import c1.y0_2

/**
 * 菜单展开切换回调
 * 用于点击时切换菜单展开状态
 */
class ToggleExpandedAction(
    private val expanded: y0_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val isExpanded = ArchiveReimbursementContent.isDropdownExpanded(expanded)
        ArchiveReimbursementContent.setDropdownExpanded(expanded, !isExpanded)
    }
}
