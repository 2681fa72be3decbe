/*
 * Passes confirmed category changes for a list of fapiao ids straight to the fragment's category
 * view model.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.category.CategoryBean

class CategoryConfirmHandler(private val fragment: FapiaoSelectFragment) : (ArrayList<Long>, CategoryBean) -> Unit {
    override fun invoke(
        fapiaoId: ArrayList<Long>,
        category: CategoryBean
    ) {
        fragment.categoryViewModel.updateFapiaoCategory(fapiaoId, category)
    }
}
