package reimbursement.archive.components

import c1.y0_2

/**
 * 菜单收起回调
 * 用于关闭下拉菜单
 */
class CollapseMenuAction(
    private val expanded: y0_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        ArchiveReimbursementContent.setDropdownExpanded(expanded, false)
    }
}
