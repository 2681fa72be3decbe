/*
 * Builds the query map for the category lookup and sends it through the repository's service. Its
 * suspend () -> ApiResponse shape matches the block that ResponseUtils.stateResponse takes.
 */
package app.network

import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.network.response.ApiResponse

class FetchFapiaoCategories(private var fapiaoId: String?, private var companyName: String?, private var companyTaxNo: String?, private var companyCate: String, private val repository: MainRepository): suspend () -> ApiResponse<CategoryResponse> {
    override suspend fun invoke(): ApiResponse<CategoryResponse> {
        val arguMap = hashMapOf<String, String>()
        // Null or empty optional values are left out of the map. The ?: "" only satisfies the
        // compiler, because var properties can't be smart-cast.
        if (fapiaoId?.isNotEmpty() == true) arguMap["fapiao_id"] = fapiaoId ?: ""
        if (companyName?.isNotEmpty() == true) arguMap["company_name"] = companyName ?: ""
        if (companyTaxNo?.isNotEmpty() == true) arguMap["company_tax_no"] = companyTaxNo ?: ""
        // company_cate is always sent, even when it is empty.
        arguMap["company_cate"] = companyCate
        return repository.service.getCategories(arguMap)
    }
}
