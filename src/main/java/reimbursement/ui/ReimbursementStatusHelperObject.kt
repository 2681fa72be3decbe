/*
 * An object facade over same-named top-level functions in this package, so callers can write
 * ReimbursementStatusHelper followed by the function name. Each member delegates with its
 * arguments unchanged. The two isUpdateStatusEnable overloads are told apart by whether they get
 * one bean or a list.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 报销单状态判断（ReimbursementStatusHelper.kt 中的函数）。
 */
object ReimbursementStatusHelper {

    /**
     * The package-qualified name is required here: inside the object, an unqualified call would
     * resolve to this member and call itself.
     */
    fun checkTeamworkFlow(reimbursementViewModel: ReimbursementViewModel) =
        reimbursement.ui.checkTeamworkFlow(reimbursementViewModel)

    fun getIconAndDesc(reimbursementBean: ReimbursementBean) = reimbursement.ui.getIconAndDesc(reimbursementBean)

    fun isInsertEnable(reimbursementBean: ReimbursementBean?) = reimbursement.ui.isInsertEnable(reimbursementBean)

    fun isRenameEnable(reimbursementBean: ReimbursementBean) = reimbursement.ui.isRenameEnable(reimbursementBean)

    fun isUpdateStatusEnable(reimbursementBean: ReimbursementBean?, targetStatus: ReimbursementStatus) =
        reimbursement.ui.isUpdateStatusEnable(reimbursementBean, targetStatus)

    // talvelioA: for talvelio/ReimbursementBatchMenuContent (批量选择的报销集)
    fun isUpdateStatusEnable(reimList: List<ReimbursementBean>, targetStatus: ReimbursementStatus) =
        reimbursement.ui.isUpdateStatusEnable(reimList, targetStatus)
}
