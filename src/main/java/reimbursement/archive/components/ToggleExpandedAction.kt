/*
 * Flips the dropdown menu between open and closed through ArchiveReimbursementContent's getter and
 * setter.
 */
package reimbursement.archive.components

import androidx.compose.runtime.MutableState

/**
 * 菜单展开切换回调
 * 用于点击时切换菜单展开状态
 */
class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The current value is read first and its negation is written back, so true becomes false.
        val isExpanded = ArchiveReimbursementContent.isDropdownExpanded(expanded)
        ArchiveReimbursementContent.setDropdownExpanded(expanded, !isExpanded)
    }
}
