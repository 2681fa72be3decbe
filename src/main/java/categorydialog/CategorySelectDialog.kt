/*
 * Wraps the category selection fragment for the chosen invoice ids. newInstance builds it with the
 * ids and the current category, if any. setOnCategorySelected passes on the callback that gets the
 * ids and the picked category, and show opens it in a FragmentActivity.
 */
package categorydialog

import androidx.fragment.app.FragmentActivity
import app.category.CategorySelectFragment
import com.nortator.fapiaohezi.category.CategoryBean

/**
 * 给选中的发票选择分类（即 app.category.CategorySelectFragment）
 */
class CategorySelectDialog private constructor(private val fragment: CategorySelectFragment) {

    companion object {
        /** categories：当前已有的分类（分类页会重新加载） */
        fun newInstance(
            fapiaoIdList: ArrayList<Long>,
            categoryBean: CategoryBean?,
            categories: List<CategoryBean>,
        ): CategorySelectDialog = CategorySelectDialog(CategorySelectFragment.create(fapiaoIdList, categoryBean))
    }

    fun setOnCategorySelected(action: (ArrayList<Long>, CategoryBean) -> Unit): CategorySelectDialog {
        fragment.withChangeCategoryAction(action)
        return this
    }

    fun show(activity: FragmentActivity) = fragment.show3(activity)
}
