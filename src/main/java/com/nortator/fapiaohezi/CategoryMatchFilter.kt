/*
 * Predicate over fapiaos that reads the view model's selected categories on every call.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean

class CategoryMatchFilter(private val model: MainViewModel) :
    (FapiaoBean) -> Boolean {
    override fun invoke(fapiaoBean: FapiaoBean): Boolean {
        val selectedList = model.selectedCategories
        val containCategory = selectedList.any { category ->
            val id = fapiaoBean.category?.id ?: return@any false
            category.id == id
        }
        // True when no selected id matches or the fapiao has no category, so an empty selection
        // keeps every fapiao.
        return !containCategory
    }

}
