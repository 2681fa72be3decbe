/*
 * Click handler that opens a category selection fragment for one fapiao and sends the category
 * chosen there back to the view model.
 */
package reimbursement.ui

import android.content.Context
import app.category.CategorySelectFragment
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero

class ChangeCategoryAction(
    private val fapiao: FapiaoBean,
    private val model: CategoryViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The fapiao id goes in twice: passed through orZero inside a one-element list, and again
        // as it stands, next to the current category, the model's category response, company name
        // and tax number.
        CategorySelectFragment.newInstance(
            arrayListOf(fapiao.id.orZero()),
            fapiao.category,
            model.getCategoryResponse(),
            fapiao.id,
            fapiao.company_name,
            fapiao.company_tax_no
        ).withChangeCategoryAction {
            // The callback forwards the fapiao id and chosen category straight to changeCategory.
            fapiaoId, category ->
            model.changeCategory(fapiaoId, category)
        }.showIn(context)
    }
}
