/*
 * Opens a category picker for one fapiao and sends the user's choice to the category view model.
 * Each instance is itself a (Long, CategoryBean?) -> Unit function, so it can be passed wherever
 * such a callback is expected, and invoke only delegates to addFapiaosToCategory.
 */
package app.fapiao.search

import android.content.Context
import app.category.CategorySelectFragment
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

class AddFapiaosToCategoryHandler (
    private val categoryViewModel: CategoryViewModel,
    private val fapiaoBean: FapiaoBean,
    private val context: Context
) : (Long, CategoryBean?) -> Unit{

    override fun invoke(p1: Long, p2: CategoryBean?) {
        addFapiaosToCategory(p1, p2)
    }

    fun addFapiaosToCategory(
        fapiaoId: Long,
        initCategory: CategoryBean?
    ) {
        // The picker's selection list holds only fapiaoId, while the fapiaoId and company
        // arguments come from the fapiaoBean fixed at construction.
        CategorySelectFragment.newInstance(
            fapiaoList = arrayListOf(fapiaoId),
            initCategory = initCategory,
            categoryResponse = categoryViewModel.getCategoryResponse(),
            fapiaoId = fapiaoBean.id,
            companyName = fapiaoBean.company_name,
            companyTaxNo = fapiaoBean.company_tax_no
        ).withChangeCategoryAction { fapiaoIdList, category ->
            categoryViewModel.changeCategory(fapiaoIdList, category)
        }.show3(context)
    }
}
