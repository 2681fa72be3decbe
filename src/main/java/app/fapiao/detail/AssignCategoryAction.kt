/*
 * Opens a category picker for a single invoice when called with its id and current category. The
 * picker gets the view model's category data and the bean's id, company name and tax number. The
 * chosen result is passed to the view model's changeCategory.
 */
package app.fapiao.detail

import android.content.Context
import app.category.CategorySelectFragment
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

/**
 * 为单张发票选择分类
 */
class AssignCategoryAction(
    private val model: CategoryViewModel,
    private val bean: FapiaoBean,
    private val context: Context
) : (Long, CategoryBean) -> Unit {
    override fun invoke(fapiaoId: Long, cat: CategoryBean) = assignCategory(fapiaoId, cat)

    private fun assignCategory(fapiaoId: Long, cat: CategoryBean) {
        // The id list holds only fapiaoId, so exactly one invoice is affected.
        val dlg = CategorySelectFragment.newInstance(
            arrayListOf(fapiaoId),
            cat,
            model.getCategoryResponse(),
            bean.id,
            bean.company_name,
            bean.company_tax_no
        )
        dlg.withChangeCategoryAction { ids, category ->
            model.changeCategory(ids, category)
        }.show3(context)
    }
}
