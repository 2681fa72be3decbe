/*
 * Closes the dropdown menu by writing false to the shared expanded state through
 * ArchiveReimbursementContent.
 */
package reimbursement.archive.components

import androidx.compose.runtime.MutableState

/**
 * 菜单收起回调
 * 用于关闭下拉菜单
 */
class CollapseMenuAction(
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        ArchiveReimbursementContent.setDropdownExpanded(expanded, false)
    }
}
