/*
 * Function object that forwards a list of fapiao ids and one category to the activity's
 * categoryViewModel.setCategory, which performs the assignment for all given ids.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.category.CategoryBean

class CategoryAssignLambda(
    private val activity: MainActivity,
) : (ArrayList<Long>, CategoryBean) -> Unit {
    override fun invoke(fapiaoId: ArrayList<Long>, categoryBean: CategoryBean) {
        assignCategory(fapiaoId, categoryBean)
    }

    private fun assignCategory(fapiaoId: ArrayList<Long>, categoryBean: CategoryBean) {
        activity.categoryViewModel.setCategory(fapiaoId, categoryBean)
    }
}
