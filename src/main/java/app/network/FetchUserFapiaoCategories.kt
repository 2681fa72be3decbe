/*
 * Fetches the user's categories, optionally narrowed by reimId, as a suspend callable.
 */
package app.network

import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.network.response.ApiResponse
import valbevik.NumberUtils

class FetchUserFapiaoCategories(private var reimId: Long?, private val repository: MainRepository): suspend () -> ApiResponse<UserCategoryResponse> {
    override suspend fun invoke(): ApiResponse<UserCategoryResponse> {
        val arguMap = hashMapOf<String, String>()
        // When NumberUtils.isNotNullOrZero rejects reimId, the map stays empty and the request
        // carries no reim_id.
        if (NumberUtils.isNotNullOrZero(reimId)) arguMap["reim_id"] = reimId.toString()
        return repository.service.getUserCategories(arguMap)
    }
}
