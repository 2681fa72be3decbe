/*
 * Opens the category selector for one fapiao. The confirmed choice goes to CategoryConfirmHandler,
 * which updates it through the fragment's category view model.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.category.CategorySelectFragment
import valbevik.orZero

class CategoryPickAction(private val bean: FapiaoBean, private val fragment: FapiaoSelectFragment) : (Long?, CategoryBean) -> Unit {
    override fun invoke(fapiaoId: Long?, category: CategoryBean) {
        // The fapiaoId argument is not used. The selector always gets the bean's own id, wrapped
        // in a one-element list.
        CategorySelectFragment.newInstance(arrayListOf(bean.id.orZero()),
            category, fragment.categoryViewModel.currentCompanyId, bean.id, bean.company_name, bean.company_tax_no
        ).withChangeCategoryAction(CategoryConfirmHandler(fragment)).show3(fragment.activity)
    }
}
