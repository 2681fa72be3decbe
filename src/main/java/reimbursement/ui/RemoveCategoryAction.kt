/*
 * Removes one invoice group's category from the model's selected ids.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 从选中列表中移除该发票分组的分类 id。
 */
class RemoveCategoryAction(
    private val model: ReimbursementViewModel,
    private val fapiaoSet: FapiaoSetBean
) : () -> Unit {
    override fun invoke() {
        // Only cate_id is removed, which takes the whole group out of the selection.
        model.selectedIds.remove(fapiaoSet.cate_id)
    }
}
