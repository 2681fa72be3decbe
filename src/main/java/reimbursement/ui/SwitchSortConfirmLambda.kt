package reimbursement.ui

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * This class represents an action that is used when confirming a switch in the sort order of reimbursements.
 *
 * @constructor Creates a SwitchSortConfirmLambda instance.
 * @param model The ReimbursementViewModel model instance.
 * @param sortOrder The new sort order to be applied.
 */
class SwitchSortConfirmLambda(
    private val model: ReimbursementViewModel,
    private val sortOrder: SortOrder,
) : () -> Unit {
    /**
     * Invokes the action to switch the sort order of reimbursements.
     */
    override fun invoke() {
        model.sortOrder = sortOrder
        model.updateByType(GroupingType.ORDER_BY)
    }
}
