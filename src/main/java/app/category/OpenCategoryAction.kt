/*
 * Builds a CategoryManageFragment on the CREATE page from the host fragment's category data and
 * passes it to showSelector when invoked.
 */
package app.category

import com.nortator.fapiaohezi.category.categoryResponse

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected.
 */
class OpenCategoryAction(val fragment: CategorySelectFragment) : () -> Unit {
    override fun invoke() {
        openCategoryPicker()
    }

    fun openCategoryPicker() {
        CategoryManageFragment.newInstance(
            fragment.categoryViewModel.categoryResponse,
            CategoryPage.CREATE // 新增分类
        ).showSelector(fragment)
    }
}
