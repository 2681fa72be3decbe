/*
 * Forwards a category assignment for a list of fapiao ids straight to the activity's category view
 * model.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.category.CategoryBean

class CategoryAssignAction(
    private val activity: SearchActivity
) : (ArrayList<Long>, CategoryBean) -> Unit {
    override fun invoke(fapiaoId: ArrayList<Long>, categoryBean: CategoryBean) {
        activity.categoryViewModel.assign(fapiaoId, categoryBean)
    }
}
