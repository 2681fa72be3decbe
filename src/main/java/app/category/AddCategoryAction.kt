/*
 * Runs as a no-argument callback that opens a category management screen seeded with the host
 * fragment's view model response.
 */
package app.category

import com.nortator.fapiaohezi.category.response
internal class AddCategoryAction(
    private val fragment: CategorySelectFragment,
) : Function0<Unit> {
    override fun invoke() {
        onAddClick()
    }

    fun onAddClick() {
        val categoryAddFragment = CategoryManageFragment.newInstance(fragment.categoryViewModel.response)
        categoryAddFragment.showSelector(fragment)
    }
}
