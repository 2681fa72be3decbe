/*
 * Shows a confirmation dialog before a category is deleted, and gives the category id to onDelete
 * only when the positive button is pressed. Calling the object as a no-argument function runs the
 * same flow. A category whose user_id makes isSystemCategory true gets a toast and no dialog. All
 * dialog texts come from the context's resources, and the dialog is shown on ActivityUtils' top
 * activity.
 */
package app.category

import android.content.Context
import app.dialog.CommonAlertDialog
import app.dialog.ToastHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import valbevik.NumberUtils
import ui.theme.Red1

class DeleteCategoryAction(
    private val category: CategoryBean,
    private val context: Context,
    private val onDelete: (Long) -> Unit
) : Function0<Unit> {
    override fun invoke() = showDeleteDialog()

    fun showDeleteDialog() {
        // system categories cannot be deleted
        if (isSystemCategory(category.user_id)) {
            ToastHelper.fpToast(R.string.category_sys_cat_del_warn)
            return
        }
        val name = category.name
        // A null category name is formatted into the title as an empty string.
        val title = context.resources.getString(R.string.category_del_pop_title, name ?: "")
        val desc = context.resources.getString(R.string.category_del_pop_desc)
        val cancel = context.resources.getString(R.string.bill_editlsit_pop_cancel)
        val confirm = context.resources.getString(R.string.category_del_pop_del)
        val dialog = CommonAlertDialog.create(
            title, desc, negativeBtn = cancel, positiveBtn = confirm,
            positiveBtnColor = Red1, countDown = 3)
            .withPositiveListener {
                // The id goes through NumberUtils.orZero before it reaches onDelete.
                onDelete(NumberUtils.orZero(category.id))
            }
        dialog.showIn(ActivityUtils.getTopActivity())
    }
}
