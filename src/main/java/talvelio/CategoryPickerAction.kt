/*
 * Click handler that opens a category picker for the current fapiao, or only shows a toast when
 * tab 2 is selected. Picker results flow back through one callback: in CREATE mode they replace
 * the bean held in the model; otherwise they go to categoryViewModel.changeCategory.
 */
package talvelio

import android.content.Context
import androidx.compose.ui.focus.FocusManager
import app.category.CategorySelectFragment
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import valbevik.NumberUtils

class CategoryPickerAction(
    private val model: TalveLioViewModel,
    private val focusManager: FocusManager,
    private val context: Context,
    private val categoryViewModel: CategoryViewModel
) : () -> Unit {
    override fun invoke() {
        // Selected tab index 2 only gets a toast, and no picker opens.
        if (model.selectedTab == 2) {
            ToastHelper.fpToast(R.string.fp_draft_not_support_modify)
        } else {
            // Clears focus from any text field before the picker is shown.
            focusManager.clearFocus()

            // If the context is not an ActivityLoadingHelper, the click does nothing.
            val ctx = context as? ActivityLoadingHelper
            ctx?.let {
                CategorySelectFragment
                    .create(
                        fapiaoId = arrayListOf(NumberUtils.orZero(model.fapiaoId)),
                        initialValue = model.fapiaoBean?.category,
                        fullData = categoryViewModel.categoryResponse,
                        uid = model.fapiaoBean?.id,
                        companyName = model.fapiaoBean?.company_name,
                        taxNo = model.fapiaoBean?.company_tax_no
                    )
                    .withChangeCategoryAction { fapiaoId, category ->
                        if (model.pageMode == EditMode2.CREATE) {
                            // Assigns a copied bean carrying the new category, rather than
                            // changing the existing one in place. If the bean is null, it stays
                            // null and the category is dropped.
                            model.fapiaoBean = model.fapiaoBean?.copy()?.apply {
                                this.category = category
                            }
                        } else {
                            // Outside CREATE mode, the change goes through categoryViewModel
                            // instead of the local bean.
                            categoryViewModel.changeCategory(fapiaoId, category)
                        }
                    }
                    .show3(it)
            }
        }
    }
}
