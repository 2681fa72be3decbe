/*
 * Predicate that keeps only the categories whose id does not appear in the user's category list
 * from a successful response.
 */
package com.nortator.fapiaohezi

import app.network.ApiResult
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.UserCategoryResponse

class CategoryFilter(private val result: ApiResult<UserCategoryResponse>) : (CategoryBean) -> Boolean {

    override fun invoke(selectCategoryBean: CategoryBean): Boolean {
        // The cast assumes the result is a Success; any other result throws.
        val response = (result as ApiResult.Success<UserCategoryResponse>).data
        val matched = response?.categories?.any {
            it.id == selectCategoryBean.id
        } ?: false
        return !matched
    }

}
