/*
 * Fetches user categories from the personal or team repository, chosen by isTeamVersion. On
 * success it prunes the selected categories and replaces the category list. Failure and error
 * results leave the model unchanged.
 */
package com.nortator.fapiaohezi

import app.network.ApiResult
import app.util2.swapList

class UserCategoryLoader(private val isTeamVersion: Boolean,
                         private val model: MainViewModel,
                         private val fapiaoId: Long?) {
    suspend fun run() {
        val response = if (!isTeamVersion) {
            model.repository.getUserCategory(fapiaoId)
        } else {
            model.zalleRioRepository.getTeamUserCategory(fapiaoId)
        }

        when (response) {
            is ApiResult.Failure -> {
                // no-op
            }

            is ApiResult.Error -> {
                // no-op
            }

            is ApiResult.Success -> {
                // A new CategoryFilter built from the response tests each selected category.
                // Matches are removed before the list swap below.
                model.getSelectedCategories().removeIf { CategoryFilter(response).invoke(it) }
                model.getCategories().swapList(response.data?.categories ?: emptyList())
            }
        }
    }
}
